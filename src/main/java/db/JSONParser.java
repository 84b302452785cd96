/*
 * Builds a UTF-8 request body, posts it through HttpURLConnection with ten-second connect and read
 * timeouts, and parses a 2xx response body as a JSONObject. For the POST_XML method the body is
 * the caller's text unchanged; for any other method it is the name/value pairs joined as form
 * data. Every request goes out as an HTTP POST, whatever method string is passed.
 */
package db;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a request to a musculus page and reads its JSON answer. "POST" sends the parameters
 * form encoded, "POST_XML" sends the body as it is. Any failure gives null.
 */
public class JSONParser {
	// Var
	static final int TIMEOUT = 10000;

	// Construct
	public JSONParser() {
	}

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params, String body) {
		HttpURLConnection con = null;
		try {
			String strSend = "";
			// The method string only chooses the body and content type; any other value, "GET"
			// included, still sends the pairs as form data by POST.
			if (method.equals("POST_XML")) {
				strSend = (body == null) ? "" : body;
			} else if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (NameValuePair nvp : params) {
					// Pairs (a, "x y") and (b, null) give "a=x+y&b=": URLEncoder turns the space
					// into '+', and a null value keeps its name and '='.
					if (sb.length() > 0) sb.append('&');
					sb.append(URLEncoder.encode(nvp.getName(), "UTF-8")).append('=');
					if (nvp.getValue() != null) sb.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
				}
				strSend = sb.toString();
			}

			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", method.equals("POST_XML") ? "text/plain; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = con.getOutputStream();
			os.write(strSend.getBytes("UTF-8"));
			os.close();

			int iCode = con.getResponseCode();
			// A non-2xx status returns null before the body is read, so callers cannot tell it
			// apart from a network or parse failure.
			if (iCode < 200 || iCode > 299) return null;

			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int iRead;
			while ((iRead = is.read(buf)) != -1) bos.write(buf, 0, iRead);
			is.close();

			return new JSONObject(bos.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null and the parsed result, so the
			// connection is always released.
			if (con != null) con.disconnect();
		}
	}
}
