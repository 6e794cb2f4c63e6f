/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the response body as one string.
 * post and get turn an ApiRequest into the form string built by getParamsString: post sends it as
 * the body, get appends it to the URL through getUrl. upLoad builds a multipart/form-data body by
 * hand, first the text fields and then one file part. post and get catch every exception and
 * return whatever text was read, often an empty string, while upLoad rethrows as IOException. All
 * calls do network I/O, so they must not run on Android's main thread.
 */
package com.velrevex.app.lib.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET POST 接口请求客户端
 * 
 */
public class ApiClient {
	private static String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
	private static String CONTENT_TYPE_GET = "text/plain;charset=UTF-8";
	/**
	 * Timeouts are in milliseconds: 30 s to connect and 60 s to wait for data, shared by every
	 * request.
	 */
	private static int ConnectTimeout = 30 * 1000;
	private static int ReadTimeout = 60 * 1000;
	public static String ENCODE_UTF_8 = "UTF-8";

	/**
	 * Separates the multipart parts. Each part starts with "--" plus this value, and the body ends
	 * with "--" plus this value plus "--".
	 */
	private static final String BOUNDARY = "-----------------7d4a6d158c9";
	private static final String TWO_HYPHENS = "--";
	private static final String END = "\r\n";

	private ApiClient() {

	}

	/**
	 * 把请求信息以post方式提交到服务器
	 * 
	 * @return
	 */
	public static String post(ApiRequest apiRequest) {
		// Sends the ApiRequest's fields as a URL-encoded form body in UTF-8 to the request's URL.
		return post(apiRequest.getUrl(), getParamsString(apiRequest), CONTENT_TYPE_FORM, ENCODE_UTF_8);
	}

	/**
	 * POST请求
	 */
	private static String post(String serverUrl, String param, String contentType, String encodeType) {
		StringBuilder result = new StringBuilder();
		HttpURLConnection httpUrlConnection = null;
		OutputStream out = null;
		BufferedReader in = null;
		try {
			URL url = new URL(serverUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setRequestMethod("POST");
			// 模拟POST请求
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestProperty("Accept-Charset", encodeType);
			httpUrlConnection.setRequestProperty("Content-Type", contentType);
			// 设置等待时间
			httpUrlConnection.setConnectTimeout(ConnectTimeout);
			httpUrlConnection.setReadTimeout(ReadTimeout);
			out = httpUrlConnection.getOutputStream();
			// The body is encoded with encodeType, but the reply below is always decoded as UTF-8.
			out.write(param.getBytes(encodeType));
			out.flush();
			in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream(), ENCODE_UTF_8));
			String inputLine;
			// readLine drops line breaks, so a reply of several lines comes back joined with
			// nothing between them.
			while ((inputLine = in.readLine()) != null) {
				result.append(inputLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (httpUrlConnection != null) {
					httpUrlConnection.disconnect();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result.toString();
	}

	/**
	 * GET请求
	 */
	public static String get(ApiRequest apiRequest) {
		StringBuilder result = new StringBuilder();
		HttpURLConnection httpUrlConnection = null;
		BufferedReader in = null;
		try {
			// The same fields that post sends in the body go into the query string here.
			URL url = new URL(getUrl(apiRequest));
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setRequestMethod("GET");
			// 模拟GET请求
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestProperty("Accept-Charset", ENCODE_UTF_8);
			httpUrlConnection.setRequestProperty("Content-Type", CONTENT_TYPE_GET);
			// 设置等待时间
			httpUrlConnection.setConnectTimeout(ConnectTimeout);
			httpUrlConnection.setReadTimeout(ReadTimeout);
			in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream(), ENCODE_UTF_8));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				result.append(inputLine);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
		}
		return result.toString();
	}

	/**
	 * Opens the file and passes its name and stream to the stream overload. The finally block
	 * closes the stream even if the upload throws.
	 */
	public static String upLoad(String actionUrl, Map<String, Object> params, File file) throws Exception {
		String fileName = file.getName();
		InputStream fileInput = new FileInputStream(file);
		try {
			return upLoad(actionUrl, params, fileName, fileInput);
		} finally {
			fileInput.close();
		}
	}

	/**
	 * 上传图片或File
	 * @param actionUrl
	 * @param params
	 * @param fileName
	 * @param fileInput
	 * @return
	 * @throws IOException
	 */
	public static String upLoad(String actionUrl, Map<String, Object> params, String fileName, InputStream fileInput) throws IOException {
		StringBuilder result = new StringBuilder();
		HttpURLConnection httpUrlConnection = null;
		OutputStream dos = null;
		BufferedReader in = null;
		try {

			URL url = new URL(actionUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setRequestMethod("POST");
			// 模拟POST请求
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setUseCaches(false);
			// 设置请求头参数
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Charset", ENCODE_UTF_8);
			httpUrlConnection.setRequestProperty("Accept-Charset", ENCODE_UTF_8);
			httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			// 设置等待时间
			httpUrlConnection.setConnectTimeout(ConnectTimeout);
			httpUrlConnection.setReadTimeout(ReadTimeout);
			dos = httpUrlConnection.getOutputStream();
			// Each entry becomes its own form-data part. A null map sends only the file part.
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (String key : params.keySet()) {
					sb.append(TWO_HYPHENS + BOUNDARY + END);
					sb.append("Content-Disposition: form-data; name=\"" + key + "\" " + END);
					// 添加参数
					sb.append(END + URLEncoder.encode(params.get(key) + "", ENCODE_UTF_8));
					sb.append(END);
				}
				dos.write(sb.toString().getBytes(ENCODE_UTF_8));
			}
			StringBuilder sb = new StringBuilder();
			sb.append(TWO_HYPHENS + BOUNDARY + END);
			// The file goes under the form field "filename", with fileName given as the
			// client-side name.
			sb.append("Content-Disposition: form-data; name=\"filename\"; filename=\"" + fileName + "\"" + END);
			sb.append(END);
			dos.write(sb.toString().getBytes());
			byte[] bytes = new byte[2048];
			int length = -1;
			// Copies the file in 2048-byte chunks until read returns -1 (end of stream).
			while ((length = fileInput.read(bytes)) > 0) {
				dos.write(bytes, 0, length);
			}
			// The leading CRLF ends the file's bytes, and the trailing "--" marks the last part.
			dos.write((END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END).getBytes());
			dos.flush();
			fileInput.close();

			InputStream is = httpUrlConnection.getInputStream();

			in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream(), ENCODE_UTF_8));
			String line = null;
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			is.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			// Logs the failure, then rethrows IOExceptions as they are and wraps any other
			// exception in a new IOException.
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
		} finally {
			if (dos != null) {
				dos.close();
			}
			if (in != null) {
				in.close();
			}
		}
		return result.toString();
	}

	/**
	 * 请求字符串
	 * @param apiRequest
	 * @return
	 */
	public static String getParamsString(ApiRequest apiRequest) {
		// Builds the fields in a fixed order. For appId 123, timestamp 1444624808, sign abc and
		// body {} the result is "appId=123&timestamp=1444624808&sign=abc&body=%7B%7D".
		StringBuilder result = null;
		try {
			result = new StringBuilder();
			result.append("appId=");
			result.append(URLEncoder.encode(apiRequest.getAppId(), ENCODE_UTF_8));
			result.append("&timestamp=");
			result.append( URLEncoder.encode(apiRequest.getTimestamp()+"", ENCODE_UTF_8));
			result.append("&sign=");
			result.append(URLEncoder.encode(apiRequest.getSign(), ENCODE_UTF_8));
			result.append("&body=");
			result.append(URLEncoder.encode(apiRequest.getBody(), ENCODE_UTF_8));

			// The token is added only when it is non-null, and then with a trailing "&". For
			// example, token t adds "&token=t&".
			if (apiRequest.getToken() != null) {
				result.append("&token=");
				result.append(URLEncoder.encode(apiRequest.getToken(), ENCODE_UTF_8));
				result.append("&");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 获取请求地址
	 * @param apiRequest
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public static String getUrl(ApiRequest apiRequest) throws UnsupportedEncodingException {

		StringBuilder result = new StringBuilder(apiRequest.getUrl());
		// "?" is always appended, so the request URL is expected to have no query string of its
		// own.
		result.append("?");
		result.append(getParamsString(apiRequest));
		return result.toString();
	}

}
