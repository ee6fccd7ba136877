// Stand-in for the framework that loads this platform (its maker's; not fetched): posts a form and
// returns the reply's body, an error status's too. The system property BASE_URL_PROPERTY, when set
// (as http://127.0.0.1:PORT), replaces the scheme and host of every URL, so that runs reach the
// stand-in server on this machine.
package cn.sharesdk.framework.network;

import com.mob.tools.network.KVPair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SSDKNetworkHelper {

    public static final String BASE_URL_PROPERTY = "sharesdk.network.baseUrl";
    private static final SSDKNetworkHelper INSTANCE = new SSDKNetworkHelper();

    public static SSDKNetworkHelper getInstance() {
        return INSTANCE;
    }

    public String httpPost(String url, ArrayList<KVPair<String>> params, KVPair<String> file,
                           ArrayList<KVPair<String>> headers, String mediaUrl, int platformId) throws Exception {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl != null && !baseUrl.isEmpty()) {
            url = baseUrl + url.substring(url.indexOf('/', url.indexOf("//") + 2));
        }
        StringBuilder form = new StringBuilder();
        for (KVPair<String> param : params) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.value), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (headers != null) {
                for (KVPair<String> header : headers) {
                    connection.setRequestProperty(header.name, header.value);
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
