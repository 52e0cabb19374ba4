/*
 * Streams meeting audio to a recognition server over plain HTTP and polls for display results,
 * driven by numbered commands. Command 2001 stores meeting fields and starts a thread that polls
 * /api/display every 200 ms and passes each body to the listener as event 2101; 2003 posts one
 * Base64 audio frame as JSON to /api/recognize and reports a non-zero errCode as 2102; 2004
 * updates seTime, meetingId or language; 2002 ends the poll loop. The caller's thread and the poll
 * thread share the working flag and the query fields, which each poll reads afresh.
 */
package com.tencent.translator.module.network;

import android.util.Base64;
import android.util.Log;

import com.tencent.translator.module.QbEventListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

public class HttpNetworkImpl{

    /**
     * Polls until working turns false; each pass sleeps 200 ms first, so an interrupt from
     * stopWorking usually lands in the sleep, after which the loop sees working false and exits.
     */
    class DisplayPollThread extends Thread {

        @Override
        public void run() {

            while (working) {
                HttpURLConnection con = null;
                try {
                    Thread.sleep(200);
                    Log.e("NetworkHttpImpl", "mIsWorking = "+working);
                    // The query is rebuilt each pass, so meetingId and seTime changes from command
                    // 2004 apply to the next poll.
                    String url = baseUrl + "/api/display" + buildQuery();
                    Log.e("NetworkHttpImpl", "url = "+url);
                    con = (HttpURLConnection) (new URL(url).openConnection());
                    con.setConnectTimeout(8000);
                    con.setReadTimeout(8000);
                    con.setRequestMethod("GET");
                    con.connect();

                    InputStream is = con.getInputStream();
                    // The \\A delimiter reads the whole body as one token; an empty body throws
                    // NoSuchElementException, which the catch absorbs without sending an event.
                    String strResult = new Scanner(is).useDelimiter("\\A").next();

                    is.close();
                    Log.e("NetworkHttpImpl", "download strResult = "+strResult);

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("result",strResult);

                    if (listener != null){
                        // 2101: text result
                        listener.onEvent(2101,params);
                    }

                }catch (Exception e){
                    // Any failure, timeout or interrupt only prints; the loop carries on while
                    // working is true.
                    e.printStackTrace();
                } finally {
                    // Releases the stream and socket whether or not the poll went through.
                    if (con != null) {
                        con.disconnect();
                    }
                }

            }


        }
    }

    /**
     * Read once when the object is built, from the translator.si.url system property or its
     * default.
     */
    private String baseUrl = ServerUrls.getSiUrl();
    private String meetingId = "";
    private String meetingName = "";
    private String language = "";
    private double seTime = 0;
    /**
     * Starts at -1 so the first post of a session carries seq 0.
     */
    private int seq = -1;
    private String sessionId = "";
    private boolean working = false;

    private NumberFormat numberFormat = NumberFormat.getInstance();

    private DisplayPollThread pollThread = null;

    private QbEventListener listener = null;

    public HttpNetworkImpl() {
        // Turns off digit grouping so a seTime of 1234567 goes into the query without separators.
        numberFormat.setGroupingUsed(false);
    }

    private String buildPostContent(byte[] audioData) {

        // Advances once per built body; start and a language change reset it.
        seq++;
        HashMap<String, Object> parms = new HashMap<>();

        parms.put("appId", "YOUR_APP_ID");
        parms.put("cid", meetingId);
        parms.put("sid", sessionId);
        parms.put("source", language);
        parms.put("meetingName", meetingName);

        parms.put("seq", seq);

        // Base64.DEFAULT inserts line breaks, which the JSON string escapes.
        parms.put("data", Base64.encodeToString(audioData, Base64.DEFAULT));
        Log.e("NetworkHttpImpl", "generatePostContent content = " + (new JSONObject(parms)).toString());
        return (new JSONObject(parms)).toString();
    }

    /**
     * Example: meetingId m1 and seTime 12.0 give
     * ?cid=m1&seTime=12&isNew=1&seMax=5&appId=YOUR_APP_ID, with meetingId appended as given.
     */
    private String buildQuery() {

        StringBuilder sb = new StringBuilder();

        sb.append("?");
        sb.append("cid=");
        sb.append(meetingId);
        sb.append("&seTime=");
        sb.append(numberFormat.format(seTime));
        sb.append("&isNew=1&seMax=5&appId=YOUR_APP_ID");

        return sb.toString();
    }

    private void stopWorking() {

        // Clears the flag before interrupting so the woken thread sees false; the thread reference
        // is kept, and a later start makes a new one.
        working = false;
        if (pollThread !=null ){
            pollThread.interrupt();
        }
    }

    private void upload(HashMap<String, Object> params) {
        // The data value must be a byte array; null or empty returns with no request and no seq
        // change, and another type throws ClassCastException to the caller.
        byte[] data = (byte[])params.get("data");
        if (data == null || data.length == 0){
            return;
        }
        HttpURLConnection con = null;
        try {
            String url = baseUrl + "/api/recognize";
            Log.e("NetworkHttpImpl", "requestUrl = "+url);
            con = (HttpURLConnection) (new URL(url).openConnection());
            con.setConnectTimeout(8000);
            con.setReadTimeout(8000);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.connect();

            OutputStream os = con.getOutputStream();
            String content = buildPostContent(data);
            os.write(content.getBytes());
            os.close();

            InputStream is = con.getInputStream();
            String strResult = new Scanner(is).useDelimiter("\\A").next();

            is.close();
            Log.e("NetworkHttpImpl", "upload strResult = "+strResult);

            // A reply without errCode counts as -99 and is reported as an error; a body that is
            // not JSON only prints.
            int errCode = (new JSONObject(strResult)).optInt("errCode", -99);

            if (errCode != 0) {
                if (listener != null){
                    HashMap<String, Object> reqParams = new HashMap<>();
                    reqParams.put("errCode",errCode);

                    // 2102: error
                    listener.onEvent(2102, reqParams);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * 2001 starts, 2002 stops, 2003 uploads, 2004 updates; other codes are ignored.
     */
    public void handleCommand(int type,HashMap<String, Object> params){
        Log.e("NetworkHttpImpl", "handleCommand type = "+type);
        if (type == 2001){
            // start
            startWorking(params);
        }else if (type == 2002){
            // stop
            stopWorking();
        }else if (type == 2003){
            // upload a frame
            upload(params);
        }else if (type == 2004){
            // update parameters

            if (params.get("seTime") != null) {
                // seTime must be a Double; an Integer under this key throws ClassCastException.
                seTime = (double)params.get("seTime");
            }


            if (params.get("meetingId") != null) {
                meetingId = (String) params.get("meetingId");
            }

            if (params.get("language") != null){
                language = (String)params.get("language");
                // A new language opens a new session: a fresh 32-character id and seq back to -1,
                // so the next frame sends seq 0.
                sessionId = UUID.randomUUID().toString().replace("-", "");
                seq = -1;
            }
        }
    }

    public void setListener(QbEventListener qbEventListener){
        listener = qbEventListener;
    }

    private void startWorking(HashMap<String, Object> params) {
        Log.e("NetworkHttpImpl", "DecoderHttpImpl start " );

        // Only keys present overwrite; absent ones keep values from earlier starts or updates.
        if (params.get("meetingId") != null) {
            meetingId = (String)params.get("meetingId");
        }

        if (params.get("language") != null) {
            language = (String)params.get("language");
        }

        if (params.get("meetingName") != null) {
            meetingName = (String)params.get("meetingName");
        }


        working = true;
        // Each start makes another poll thread; one from an earlier start keeps running while
        // working stays true.
        pollThread = new DisplayPollThread();
        pollThread.start();

        // Polls never read sid or seq, so setting them after the thread starts only affects
        // uploads.
        sessionId = UUID.randomUUID().toString().replace("-", "");
        seq = -1;


    }



}
