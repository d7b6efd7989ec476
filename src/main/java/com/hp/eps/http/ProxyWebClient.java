/*
 * Sends one HTTP request described by a Request and turns the reply into a BaseResponse. execute
 * asks getMethodType for GET or POST, builds the URL, and attaches a body that depends on the
 * request type: an XML string, a multipart upload built by getUploadContentPost with toByteArray,
 * or a URL-encoded form. For the two download types the raw content stream goes to
 * ResponseHandler.assignStream. For every other type the stream is read through an XmlPullParser
 * and passed to ResponseHandler.parse. The listed protocol, I/O, parser and state exceptions are
 * caught and recorded in the response's status fields rather than thrown, and each call builds its
 * own HttpClient.
 */
package com.hp.eps.http;

import com.hp.eps.constants.Constants;
import com.hp.eps.model.requestmodel.CreatePrintEventRequest;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.requestmodel.UploadContentRequest;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.DummyResponse;
import com.hp.eps.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProxyWebClient {
    private static final String TAG = "ProxyWebClient";
    /**
     * Internal codes returned by getMethodType and compared only inside this class.
     */
    private static final int GET = 1;
    private static final int POST = 2;
    /**
     * 4096 * 4 = 16384 bytes, the chunk size toByteArray reads per call.
     */
    private static final int BUFFER_SIZE = 4096 * 4;

    /**
     * Executes a REST call with method give from Request.
     *
     * @param request : REST reqeust
     * @return response : In case of an exception response.status is set to "-1"
     */
    public static BaseResponse execute(Request request) {
        // initialize with dummy response
        BaseResponse response = new DummyResponse();

        // Kept outside the try block so the check after it can set both the status and the
        // network-error status code; the other caught exceptions set only mStatus.
        IOException ioException = null;

        // The method is chosen first because GET puts the fields in the query string, while most
        // POST types send them in the body.
        int requestMethod = getMethodType(request.mRequestType);

        String url = URLProvider.getUrl(request.mRequestType, request.mRequestUriParams);

        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.useragent",
                "ePrint&Share android client version3.0");

        HttpResponse httpResponse = null;
        InputStream responseStream;
        XmlPullParser parser;

        try {
            if (requestMethod == GET) {
                // With null fields the URL is used unchanged; for example, fields a=1 and b="x y"
                // give "?a=1&b=x+y".
                if (request.mRequestUriFields != null) {
                    url += "?" + URLEncodedUtils.format(
                            request.mRequestUriFields, "utf-8");
                }

                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);

                // get response
                responseStream = httpResponse.getEntity().getContent();
            } else { // POST
                HttpPost httpPost = new HttpPost(url);

                // if request type is of create print event, need to set the payload
                if (request.mRequestType == Constants.CREATEPRINTEVENT) {
                    // The cast holds only because the type is CREATEPRINTEVENT; its payload is
                    // sent verbatim as the body with XML Accept and Content-Type headers.
                    StringEntity stringEntity = new StringEntity(((CreatePrintEventRequest) request).mPlayload);
                    httpPost.setEntity(stringEntity);

                    httpPost.addHeader("Accept", "application/xml");
                    httpPost.addHeader("Content-Type", "application/xml");

                    httpResponse = httpClient.execute(httpPost);
                    // get response
                    responseStream = httpResponse.getEntity().getContent();

                } else if (request.mRequestType == Constants.UPLOADLOCALCONTENT) {
                    // upload content request
                    url += "?" + URLEncodedUtils.format(request.mRequestUriFields, "utf-8");
                    // For uploads the fields travel in the query string, and the file goes in the
                    // multipart body built from the request's URI or stream.
                    HttpPost uploadPost = getUploadContentPost(url,
                            (UploadContentRequest) request);
                    httpResponse = httpClient.execute(uploadPost);
                    responseStream = httpResponse.getEntity().getContent();
                } else {
                    // Every other POST type sends its fields as a UTF-8 form body.
                    httpPost.setEntity(new UrlEncodedFormEntity(
                            request.mRequestUriFields, "UTF-8"));

                    httpResponse = httpClient.execute(httpPost);
                    // get response
                    responseStream = httpResponse.getEntity().getContent();
                }
            }

            // these request types return a content stream instead of XML
            if (request.mRequestType == Constants.DOWNLOADPREVIEW
                    || request.mRequestType == Constants.DOWNLOADHARFILE) {

                // The name of the first Content-Type element is the bare MIME type, so "image/png;
                // charset=x" yields "image/png"; download types get the stream and this type
                // instead of parsed XML.
                String mimeType = httpResponse.getEntity().getContentType().getElements()[0].getName();
                response = ResponseHandler.assignStream(request, responseStream, mimeType);
            } else if (responseStream != null) {
                // parse response
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                parser = factory.newPullParser();
                // The stream is decoded as UTF-8 regardless of any charset the server declares.
                parser.setInput(responseStream, "UTF-8");

                // call response handler with response string
                if (request.mRequestType == Constants.GETTILEINFO) {
                    // GETTILEINFO passes the whole request to the parser; other types pass only the
                    // type code.
                    response = ResponseHandler.parse(request, parser);
                } else {
                    response = ResponseHandler.parse(request.mRequestType, parser);
                }
            }
        } catch (ClientProtocolException protocolException) {
            Log.d(TAG, "ProxyWebClient ClientProtocolException.");
            protocolException.printStackTrace();
            // ClientProtocolException extends IOException, so it has to be caught first; here it
            // marks the status unknown but leaves the network-error code unset.
            response.mStatus = Constants.STATUS_UNKNOWN;
        } catch (IOException e) {
            Log.d(TAG, "ProxyWebClient IOException.");
            // Only the exception is stored here; the check below turns it into both status fields.
            ioException = e;
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            Log.d(TAG, "ProxyWebClient XmlPullParserException.");
            e.printStackTrace();
            response.mStatus = Constants.STATUS_UNKNOWN;
        } catch (IllegalStateException e) {
            Log.d(TAG, "ProxyWebClient IllegalStateException.");
            e.printStackTrace();
            response.mStatus = Constants.STATUS_UNKNOWN;
        }

        // mark network error if an IOException occurred.
        if (ioException != null) {
            // Both fields are set on the response built so far, which is still the initial
            // DummyResponse when the failure came before parsing.
            response.mStatus = Constants.STATUS_UNKNOWN;
            response.mStatusCode = Constants.STATUS_CODE_FOR_NETWORK_ERROR;
        }

        return response;
    }

    /**
     * Method returns post request or get request;
     *
     * @param requestType
     * @return Post/Get
     */
    private static int getMethodType(int requestType) {
        // Only the listed types use GET. Every other type, create and upload included, falls through to
        // POST.
        switch (requestType) {
            // DOWNLOADHARFILE is fetched with GET, but DOWNLOADPREVIEW is not listed, so it is
            // POSTed even though its reply is also handled as a stream.
            case Constants.GETREMOTEPRINTERS:
            case Constants.GETFTP:
            case Constants.GETFTPCHILDRENS:
            case Constants.GETFTPPRINTEVENTID:
            case Constants.GETTHISPRINTEREMAILADDRESS:
            case Constants.GETTHISPRINTERID:
            case Constants.GETPRINTERSTATUS:
            case Constants.DOWNLOADHARFILE:
                return GET;
            default:
                return POST;
        }
    }

    /**
     * Method return a post request object with file content attached as body
     *
     * @param url
     * @param uploadContentRequest - fileUri pointing to the file that needs to be uploaded
     * @return
     */

    private static HttpPost getUploadContentPost(String url, UploadContentRequest uploadContentRequest) {
        HttpPost httppost = null;
        try {
            httppost = new HttpPost(url);
            MultipartEntity multipartEntity = new MultipartEntity();

            // A local file becomes a FileBody; any other source is copied fully into memory first.
            ContentBody cbFile = null;
            // upload file specified by fileUri
            if (uploadContentRequest.mFileUri.contains(Constants.FILEURL)) {
                // File(URI) accepts only an absolute, hierarchical "file" URI and throws
                // IllegalArgumentException otherwise.
                File file = new File(new URI(uploadContentRequest.mFileUri));
                cbFile = new FileBody(file);

            } else { // upload file specified by the stream
                // The whole payload is buffered, which is why an OutOfMemoryError is caught below.
                byte[] bytes = toByteArray(uploadContentRequest.mPayloadStream);
                ByteArrayInputStream bs = new ByteArrayInputStream(bytes);
                cbFile = new InputStreamBody(bs, uploadContentRequest.mFileName);
            }

            // The file name doubles as the multipart part name.
            multipartEntity.addPart(uploadContentRequest.mFileName, cbFile);
            httppost.setEntity(multipartEntity);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // If a caught error occurs after the HttpPost is created, it is returned with no entity
        // attached.
        return httppost;
    }

    /**
     * Converts input stream to byte array.
     *
     * @param is
     * @return byteArray
     */
    private static byte[] toByteArray(FileInputStream is) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        byte[] data = new byte[BUFFER_SIZE];
        int nRead = 0;
        try {
            // Reads until read returns -1; a 40000-byte stream arrives as 16384, 16384 and 7232
            // bytes.
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // On a caught exception, the bytes read before it are still returned.
        return buffer.toByteArray();
    }
}
