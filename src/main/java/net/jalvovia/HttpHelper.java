/*
 * Sends form-encoded or XML POST requests and hands the response body back as a return value, as a
 * callback, or as both. Each public method takes a Map, logs the url and params, and passes them
 * to a private worker; the form variants first turn each entry into a name/value pair. Three
 * workers share one lazily built client from getClient with 12-second timeouts. postXml instead
 * builds its own client per call and shuts it down afterwards. Failures come back as ResultModel
 * JSON with code 400 from postFormToJson, and as onFailure with code 400 or -1 elsewhere.
 */
package net.jalvovia;

import android.text.TextUtils;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.SdkMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import app.payment.sdk.json.JsonConverter;
import pay.util.SdkConfig;
import app.payment.sdk.util.Logger;

/**
 * 网络请求
 */
public class HttpHelper {

    /**
     * post请求,获得返回数据
     *
     * @return 返回的字符串
     */
    private static String postFormToJson(String url, List<NameValuePair> params) {

        // An empty or null url returns an empty string without any network call.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = "";
        JsonConverter jsonConverter;
        try {
            // A null list is replaced with an empty one, so the request still goes out with an
            // empty form body.
            if (null == params)
                params = new ArrayList<NameValuePair>();
            HttpPost httpPost = new HttpPost(url);
            UrlEncodedFormEntity entity;
            // Pairs are URL-encoded as UTF-8, so key a with value "b c" is sent as a=b+c.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = getClient().execute(httpPost);
            // Only status 200 yields a body. For any other status the entity is consumed so its
            // connection can go back to the shared pool, and result stays "".
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            } else if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
            // The body is parsed as a ResultModel only as a check. When the converter yields null,
            // the caller gets a substitute code-400 ResultModel in JSON instead of the raw body.
            ResultModel resultModel=new JsonConverter().fromJson(result, ResultModel.class);
            if (resultModel==null){
                String msg=LanguageHint.CHINA.Timeout_Exception.getErrorMsg();
                Logger.log(msg+" :");
                ResultModel model = new ResultModel(400, LanguageHint.CHINA.Unknown_Exception.getErrorMsg());//服务器数据解析异常
                return new JsonConverter().toJson(model);
            }
            // The raw body is logged only when the SDK is not in RELEASE mode.
            if (SdkMode.RELEASE != SdkConfig.sdkMode) {//网络请求信息
                Logger.log("HttpHelper : " + result);
            }
        } catch (SocketTimeoutException e ) {
            Logger.logError(e, LanguageHint.CHINA.Timeout_Exception.getErrorMsg() + " :");
            jsonConverter = new JsonConverter();
            ResultModel model = new ResultModel(400, LanguageHint.CHINA.Timeout_Exception.getErrorMsg());//请求超时
            return jsonConverter.toJson(model);
        }catch (Exception e ) {
            Logger.logError(e, LanguageHint.CHINA.Unknown_Exception.getErrorMsg() + ":");
            jsonConverter = new JsonConverter();
            ResultModel model = new ResultModel(400, LanguageHint.CHINA.Unknown_Exception.getErrorMsg());
            return jsonConverter.toJson(model);
        }
        // This is reached only after the parse check passed, so the raw body is returned
        // unchanged.
        return result;
    }

    /**
     * post请求,获得返回数据
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 返回的字符串
     */
    public static String postMapToJson(String url, Map<String, Object> params) {

        // A null map returns null, not "". Each value is cast to String, so a non-String value
        // throws ClassCastException here, before the worker's catch blocks apply.
        if (null != params) {
            Logger.log("请求地址:" + url + "\n请求参数:" + params.toString());
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(),
                        (String) entry.getValue()));
            }
            return postFormToJson(url,pairs);//解析服务器返回的json数据
        }
        return null;
    }

    /**
     * Built on the first getClient call and reused by postFormToJson, postFormAsync and
     * postFormWithCallback for the life of the process.
     */
    private static HttpClient client = null;
    /**
     * Synchronized so that concurrent first calls build a single client. If construction throws,
     * the exception is swallowed and null is returned. client then stays null, so the next call
     * tries again, and callers fail inside their generic catch blocks.
     */
    private static synchronized HttpClient getClient() {
        if (client == null) {
            try{
                // The same 12000 ms limit applies to waiting for a pooled connection, to opening a
                // connection and to each socket read.
                int TIMEOUT_MILLISEC = 12000; // = 12 seconds
                HttpParams params = new BasicHttpParams();
                ConnManagerParams.setTimeout(params, TIMEOUT_MILLISEC);
                HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLISEC);
                HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLISEC);

                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                SchemeRegistry registry = new SchemeRegistry();
                // Plain http uses port 80 and https uses port 443 with the default SSL socket
                // factory.
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));

                // A ThreadSafeClientConnManager pools connections so that several threads can
                // share this one client.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
                client = new DefaultHttpClient(ccm, params);
            }catch (Exception e){}

        }
        return client;
    }

    /**
     * The request runs on the calling thread, and the outcome reaches the caller only through cb.
     * An empty url returns with no callback at all.
     */
    private static void postFormAsync(String url, List<NameValuePair> params, QueryCallback cb) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (null == params)
                params = new ArrayList<NameValuePair>();
            HttpPost httpPost = new HttpPost(url);
            UrlEncodedFormEntity entity;
            entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = getClient().execute(httpPost);
            String result = "";
            // A non-200 status leaves result as "", so cb.onSuccess receives an empty string
            // rather than onFailure being called.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            } else if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
            if(result != null) {
                Logger.log("HttpRequest:\n" + result);//网络请求结果
                cb.onSuccess(String.valueOf(result));
            } else {
                cb.onFailure(400, LanguageHint.CHINA.HttpRequestFail.getErrorMsg());
            }
        } catch (ConnectTimeoutException e1) {
            Logger.logError(e1, LanguageHint.CHINA.Timeout_Exception.getErrorMsg() + ":");
            cb.onFailure(400, LanguageHint.CHINA.Timeout_Exception.getErrorMsg()+","+e1.toString());
        } catch (StackOverflowError e) {
            Logger.logError(e, LanguageHint.CHINA.Unknown_Exception.getErrorMsg() + ":");
            cb.onFailure(400, LanguageHint.CHINA.Unknown_Exception.getErrorMsg()+","+e.toString());
        } catch (Exception e) {
            Logger.logError(e, LanguageHint.CHINA.Unknown_Exception.getErrorMsg() + ":");
            cb.onFailure(400, LanguageHint.CHINA.Unknown_Exception.getErrorMsg()+","+e.toString());
        }
    }
    public static void postMapAsync(String url, Map<String, Object> params, QueryCallback cb){
        // With a null map nothing is sent and cb is never called.
        if (null != params) {
            Logger.log("请求地址:" + url + "\n请求参数:" + params.toString());
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(),
                        (String) entry.getValue()));
            }
            postFormAsync(url, pairs, cb);
        }
    }

    /**
     * post请求,获得返回数据
     *
     * @param url    请求地址
     * @param post 请求参数
     * @return 返回的字符串
     */
    private static String postFormWithCallback(String url, List<NameValuePair> post,QueryCallback callback) {

        // An empty url returns "" and the callback is not called.
        if (TextUtils.isEmpty(url)) {
            return new String("");
        }
        String result = "";
        try {
            if (null == post)
                post = new ArrayList<NameValuePair>();
            HttpPost httpPost = new HttpPost(url);
            UrlEncodedFormEntity entity;
            entity = new UrlEncodedFormEntity(post, "UTF-8");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = getClient().execute(httpPost);
            HttpEntity resEntity = httpPost.getEntity();
            // On 200 the body is read in 1024-byte chunks into memory and decoded as UTF-8.
            // onSuccess runs inside the try, so if it throws, the generic catch also calls
            // onFailure.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream inputStream = httpResponse.getEntity().getContent();
                ByteArrayOutputStream result2 = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    result2.write(buffer, 0, length);
                }
                result = result2.toString("UTF-8");
                String resultText = result2.toString("UTF-8");//网络请求结果
                result2.close();
                Logger.log("请求结果:"+resultText);
                callback.onSuccess(resultText);
            }else{
                if (httpResponse.getEntity() != null) {
                    httpResponse.getEntity().consumeContent();
                }
                callback.onFailure(-1,"请求失败");
                return new String("");
            }

        } catch (ConnectTimeoutException e1) {
            Logger.logError(e1, LanguageHint.CHINA.Timeout_Exception.getErrorMsg() + ":");
            callback.onFailure(400, LanguageHint.CHINA.Timeout_Exception.getErrorMsg());
        } catch (Exception e) {
            callback.onFailure(-1, LanguageHint.CHINA.Unknown_Exception.getErrorMsg());
            Logger.logError(e, LanguageHint.CHINA.Unknown_Exception.getErrorMsg() + ":");
        }

        return result;
    }

    /**
     * post请求,获得返回数据
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 返回的字符串
     */
    public static String postMapWithCallback(String url, Map<String, Object> params,QueryCallback callback) {

        // The map goes to postXml, which sends only its "xml" entry, so any other keys are
        // ignored. A null map returns null with no callback.
        if (null != params) {
            Logger.log("请求地址:" + url + "\n请求参数:" + params.toString());
            return postXml(url,params,callback);
        }
        return null;
    }
    /**
     * This is the form-encoded counterpart: it posts every entry as a name/value pair through the
     * shared client.
     */
    public static String postMapWithListCallback(String url, Map<String, Object> params,QueryCallback callback) {

        if (null != params) {
            Logger.log("请求地址:" + url + "\n请求参数:" + params.toString());
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(),
                        (String) entry.getValue()));
            }
            return postFormWithCallback(url, pairs, callback);//设置监听返回数据
        }
        return null;
    }

    /**
     * A fresh DefaultHttpClient is created per call instead of the shared one, so the 12-second
     * timeouts from getClient do not apply here.
     */
    private static String postXml(String path,Map<String,Object> params,QueryCallback callback){

        if (TextUtils.isEmpty(path)) {
            return new String("");
        }
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        try{
            HttpPost httpPost = new HttpPost(path);

            // A missing "xml" entry gives null, and the StringEntity constructor then throws, so
            // the generic catch reports -1.
            String xml = (String) params.get("xml");
            Logger.log("请求xml参数:"+xml);
            StringEntity stringEntity = new StringEntity(xml, "UTF-8");
            // The body is sent as text/xml encoded in UTF-8.
            stringEntity.setContentType("text/xml");
            httpPost.setEntity(stringEntity);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                InputStream inputStream = resEntity.getContent();
                ByteArrayOutputStream result2 = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    result2.write(buffer, 0, length);
                }
                result = result2.toString("UTF-8");
                String resultText = result2.toString("UTF-8");//网络请求结果
                result2.close();
                Logger.log("请求结果:"+resultText);
                callback.onSuccess(resultText);
            }else{
                // The response entity is left unread here. The shutdown in finally closes the
                // connection on this path too.
                callback.onFailure(-1,"请求失败");
                return new String("");
            }
        }catch (ConnectTimeoutException e1) {
            Logger.logError(e1, LanguageHint.CHINA.Timeout_Exception.getErrorMsg() + ":");
            callback.onFailure(400, LanguageHint.CHINA.Timeout_Exception.getErrorMsg());
        } catch (Exception e) {
            callback.onFailure(-1, LanguageHint.CHINA.Unknown_Exception.getErrorMsg());
            Logger.logError(e, LanguageHint.CHINA.Unknown_Exception.getErrorMsg()+"网络请求结果异常:");
        } finally {
            // This runs on every path, including the early return above, and releases the per-call
            // client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
}
