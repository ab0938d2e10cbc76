package com.solnoro.musicplayer.app.net;

import android.util.Log;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.MvBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 手机客户端接口功能封装类
 */
public class ApiClient {
	
	/**
	 * Connect and read timeout in milliseconds, applied only by sendFile; _post and the multipart
	 * senders set their own 30000 ms values.
	 */
	private static final int TIME_OUT = 20000;
	public final String GB2312 = "GB2312";
	public final String UTF_8 = "UTF-8";
	public final String DESC = "descend";
	public final String ASC = "ascend";
	final int TIMEOUT_CONNECTION = 20000;
	final int TIMEOUT_SOCKET = 20000;
	/**
	 * Total number of attempts in _get and _post, counting the first one, so a request can wait
	 * through at most two one-second pauses before failing.
	 */
	final int RETRY_TIME = 3;
	public final String PageSize = "10";
	private static final String[] params = null;
	
	/**构建URL地址
	 * @param p_url
	 * @param params
	 * @return
	 */
	public String _MakeURL(String p_url, Map<String, Object> params) {
		// A null or empty map returns the base URL untouched, so no stray '?' is added.
		if (params == null || params.size() == 0)
			return p_url;
		StringBuilder url = new StringBuilder(p_url);
		// A '?' is appended only when the URL has no query yet; with an existing query the new
		// pairs are joined to it by '&'.
		if (url.indexOf("?") < 0)
			url.append('?');
		
		// Every pair is written with a leading '&', in the map's key iteration order; values are
		// not URL-encoded, and String.valueOf writes a null value as the text "null".
		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(String.valueOf(params.get(name)));
		}
		
		return url.toString().replace("?&", "?");
	}
	
	/**构建JSON字符串
	 * @param map
	 * @return
	 */
	public String _MakeURL(HashMap<String, String> map) {
		// Builds a flat JSON-style object in which every value is quoted as a string and no
		// characters are escaped; {a=1} gives {"a":"1"}.
		StringBuilder temp = new StringBuilder("{");
		for (String name : map.keySet()) {
			temp.append("\"").append(name).append("\"").append(":")
					.append("\"").append(map.get(name)).append("\"").append(",");
		}
		// Drops the trailing comma left by the loop. For an empty map the builder holds only "{",
		// so nothing is removed and the result is "{}".
		if (temp.length() > 1)
			temp.deleteCharAt(temp.length() - 1);
		temp.append("}");
		return temp.toString();
	}
	
	/**
	 * get请求URL
	 * @param url
	 * @throws AppException
	 */
	public String _get(String url) throws AppException {
		// Same request as the two-argument form, with the body decoded as UTF-8.
		return _get(url, UTF_8);
	}
	
	
	/**
	 * get请求URL(编码由自己指定)
	 * @param url
	 * @throws AppException
	 */
	public String _get(String url, String encode) throws AppException {
		// A URL that StringUtils.isEmpty reports as empty returns "" at once, before the network
		// check and without any request.
		if (StringUtils.isEmpty(url))
			return "";
		// The logged URL hides each password value up to the next '&'. "...password=abc&x=1" is
		// logged as "...password=***&x=1", which covers the query built by Login.
		Log.i("GET", url.replaceAll("password=[^&]*", "password=***"));
		
		//判断网络是否可用
		if(!BaseApplication.mApplication.isNetworkConnected())
			throw AppException.e(new ConnectException());

		// Declared outside the loop so that the finally block can abort the request of whichever
		// attempt just ran.
		HttpGet httpRequest = null;
		int time = 0;
		String responseBody = "";
		// Each pass is one attempt. Success breaks out, earlier failures pause one second and
		// continue, and the failure on attempt RETRY_TIME is rethrown as an AppException.
		do
		{
			try
			{
				// The URL passes through StringUtils.toUtf8String before HttpGet parses it; _post
				// skips this step.
				httpRequest = new HttpGet(StringUtils.toUtf8String(url));		
				// A new client is created for every attempt with default parameters, so unlike
				// _post no explicit timeouts are set here.
				HttpClient httpclient = new DefaultHttpClient();				
				HttpResponse response = httpclient.execute(httpRequest);
				int statusCode = response.getStatusLine().getStatusCode(); 
				// A non-200 status is thrown inside the try, so the catch below handles it like a
				// transport error and the request is tried again.
				if (statusCode != HttpURLConnection.HTTP_OK)
					throw AppException.http(statusCode);
				InputStream is = response.getEntity().getContent();
				// The body is decoded with the caller's encoding; an unknown encoding name raises
				// an exception that goes through the same retry path.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, encode));  
				// Reset on every attempt so that text read during a failed attempt is never
				// returned.
				responseBody = "";
				String temp;  
				// readLine strips line breaks, so the lines are joined with nothing between them:
				// a body "a\nb" comes back as "ab".
				while ((temp = reader.readLine()) != null)			//读取返回的字符串
				{  
					responseBody += temp;  
				}  
				// The stream is closed only after a full read; on failures the abort in finally
				// releases the connection.
				is.close();
				break;
			}catch(Exception e){
				// Counts failed attempts. With RETRY_TIME 3, the first and second failures retry
				// and the third one is thrown.
				time++;
				if(time < RETRY_TIME)
				{
					try { 
						// Fixed one-second pause between attempts; an interrupt during the pause
						// is ignored and the loop goes on.
						Thread.sleep(1000);
					} catch (InterruptedException ex) { }
					continue;
				}
				e.printStackTrace();
				throw AppException.e(e);
			}finally{
				// Runs after every attempt, including the successful one, which has already read
				// its body, and frees the connection held by that request.
				if (httpRequest != null)
					httpRequest.abort();
			}
		}while(time < RETRY_TIME);
		// The complete response text is logged at error level under the tag "responseBody".
		Log.e("responseBody",responseBody.toString());
		return responseBody;
	}
	
	
	/**
	 * post请求URL
	 * @param url
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public String _post(String url, Map<String, String> params)throws AppException {
		// Same request as the three-argument form, with form encoding and response decoding in
		// UTF-8.
		return _post(url, params, UTF_8);
	}
	
	/**
	 * post请求URL(编码由自己指定)
	 * @param url
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public String _post(String url, Map<String, String> params, String encoding) throws AppException{
		//采用HTTP.UTF_8的编码为了转换统一的格式，统一字符编码，方便里面的数据方便里面的数据方便的操作
		//也可以用别的编码，根据自己的需求进行编码的更改
		Log.i("POST", url +"?"+params.toString());
		
		
		//判断网络是否可用
		if(!BaseApplication.mApplication.isNetworkConnected())
			throw AppException.e(new ConnectException());
		
		// Uses the same three-attempt loop as _get, but only the two exception types caught below
		// lead to a retry.
		HttpPost httpRequest = null;
		int time = 0;
		String responseBody = "";
		do{
			try
			{
				// The raw URL is used as given, without the UTF-8 conversion that _get applies.
				httpRequest = new HttpPost(url);
				//封装post请求的信息
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// A null or empty map still sends a request, with an empty form body.
				if (params != null && params.size() > 0)
				{
					for (Map.Entry<String, String> entry : params.entrySet())
					{
						param.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));	
					}
					
				}				
				// Names and values are form-URL-encoded in the given encoding, for example {a="x
				// y"} becomes "a=x+y", which is also the charset used to read the reply.
				httpRequest.setEntity(new UrlEncodedFormEntity(param, encoding));
				
				//连接超时
				BasicHttpParams httpParams = new BasicHttpParams();
				// Timeouts of 30 seconds for both connecting and reading, set on a new parameter
				// set for each attempt.
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpClient httpclient = new DefaultHttpClient(httpParams);				
				HttpResponse response = httpclient.execute(httpRequest);
				
				int statusCode = response.getStatusLine().getStatusCode();
				
				// Only a 200 reply is read; any other status goes to the else branch.
				if(statusCode == HttpURLConnection.HTTP_OK)
				{				//判断是否请求成功
					//获得响应信息
					InputStream is = response.getEntity().getContent();
					StringBuilder builder = new StringBuilder();
					// The same encoding that encoded the form is used to decode the reply.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));  
					String temp = reader.readLine(); 		
					while ( temp != null)			//读取返回的字符串
					{  
						builder.append(temp);					//中文的操作，可能会出现乱码，所以最好进行url编码
						temp = reader.readLine(); 
					}  
					// Stored before the break so the text survives past the loop.
					responseBody = builder.toString();
					break;
				}else
				{
					// Only ConnectTimeoutException and IOException are caught by the handlers
					// below, so whether this status error is retried depends on the type of
					// AppException.
					throw AppException.http(statusCode);
				}
				
			}catch(ConnectTimeoutException timeout)
			{
				// This handler has to come before the IOException one, because
				// ConnectTimeoutException is a subclass of IOException; both apply the same
				// retry-then-throw rule.
				time++;
				if(time < RETRY_TIME)
				{
					try { 
						Thread.sleep(1000);
					} catch (InterruptedException e) { }
					continue;
				}
				timeout.printStackTrace();
				throw AppException.e(timeout);
				
			}
			catch(IOException  e){//请求失败
				// Also covers UnsupportedEncodingException from the form entity, so a bad encoding
				// name is tried three times before it is thrown.
				time++;
				if(time < RETRY_TIME)
				{
					try { 
						Thread.sleep(1000);
					} catch (InterruptedException ex) { }
					continue;
				}
				e.printStackTrace();
				throw AppException.e(e);
			}
			finally{
				// Aborts after every attempt, so each retry starts on a new connection.
				if (httpRequest != null)
					httpRequest.abort();				
			}
			
		}while(time < RETRY_TIME);
		String newresponseBody;
		// Every "<pre></pre>" in the reply is removed, so "<pre></pre>[{...}]" becomes "[{...}]";
		// all other text is returned as read.
		if (responseBody.contains("<pre></pre>")) {
			newresponseBody = responseBody.replace("<pre></pre>", "");
		}else {newresponseBody = responseBody;}
		// The POST URL and the cleaned reply are logged at error level; the tag reads "GET".
		Log.e("GET", url);
		Log.e("responseBody", newresponseBody);
		return newresponseBody;
	}
	
	/**获取请求网络的IP
	 * @return
	 */
	public String GetNetIp() {
		try {
			// Asks a fixed external page for the device's public address; no network check is made
			// here.
			URL infoUrl = new URL("http://iframe.ip138.com/ic.asp");
			URLConnection connection = infoUrl.openConnection(); 
            // The cast requires an http or https URL, which the fixed address gives.
            HttpURLConnection httpConnection = (HttpURLConnection) connection;  
            int responseCode = httpConnection.getResponseCode(); 
            // Any status other than 200 falls through to the final return of null.
            if(responseCode == HttpURLConnection.HTTP_OK) {  
                InputStream inStream = httpConnection.getInputStream();  
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));  
                StringBuilder strber = new StringBuilder();
                String line = null;  
                while((line = reader.readLine()) != null)  
                    strber.append(line + "\n");  
                inStream.close();  
                
                // Returns the text between the first '[' and the next ']'. A body containing
                // "x[abc]y" gives "abc".
                int start = strber.indexOf("[");  
                int end = strber.indexOf("]", start + 1);
                // If either bracket is missing the page format is not recognised and null is
                // returned.
                if (start < 0 || end < 0)
                    return null;
                return strber.substring(start + 1, end);
            }  
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null also covers any IOException, so callers cannot tell a network error from an
		// unexpected page.
		return null;
	}
	
	/**
	 * 发送一张本地图片到指定地址
	 * @param urlPath 指定地址
	 * @param file 本地文件
	 */
	public String sendFile(String urlPath, File file)throws AppException{
		//判断网络是否可用
		if(!BaseApplication.mApplication.isNetworkConnected())
			throw AppException.e(new ConnectException());
		
		// A random UUID is used as the multipart boundary so that it is unlikely to appear inside
		// the file bytes.
		final String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成 
		final String PREFIX = "--", LINE_END = "\r\n";  
		try {
			final String CONTENT_TYPE = "multipart/form-data"; 	//内容类型
			// A raw HttpURLConnection is used here instead of the Apache client that the other
			// senders use.
			HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);								//允许输入流
			conn.setDoOutput(true);								//允许输出流
			conn.setUseCaches(false);							//不允许使用缓存
			conn.setRequestMethod("POST");						//请求方式
			conn.setRequestProperty("Charset", "utf-8");		//字符集
			conn.setRequestProperty("connection", "keep-alive"); 
			// The boundary named in this header has to match the delimiters written into the body
			// below, or the server cannot split the parts.
			conn.setRequestProperty("Content-Type", CONTENT_TYPE+";boundary="+BOUNDARY); 
			
			// With a null file no body is written and no response is read, so the method returns
			// "0".
			if(file!=null){
				/** * 当文件不为空时执行上传 */
				OutputStream outputSteam=conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(outputSteam);
				// Builds the part header: an opening delimiter, a disposition with the fixed field
				// name "HeadImage" and the file's own name, a content type, and a blank line
				// before the data.
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);

				/** 
				 * 这里重点注意：
				 * name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 
				 * filename是文件的名字，包含后缀名的 比如:abc.png */ 
				
				sb.append("Content-Disposition: form-data; name=\"HeadImage\"; filename=\""+file.getName()+"\""+LINE_END); 
				sb.append("Content-Type: application/octet-stream; charset=utf-8"+LINE_END);
				sb.append(LINE_END); 
				// The header text is encoded with the platform default charset, which is UTF-8 on
				// Android, so a non-ASCII file name is sent in UTF-8.
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				// Copies the file in chunks of up to 1024 bytes, writing only the count that read
				// returned, so the last partial chunk is not padded.
				while((len=is.read(bytes))!=-1){
					dos.write(bytes, 0, len);
				}
				is.close();
				// A CRLF ends the file data, then "--" + boundary + "--" + CRLF closes the
				// multipart body.
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX+BOUNDARY+PREFIX+LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();
				/** 
				 * 获取响应码 200=成功 
				 */
				int res = conn.getResponseCode();
				Log.e("ATG", "response code:"+res);
				// Returns "1" only for status 200; any other status, a malformed URL or an I/O
				// error leads to "0".
				if(res==HttpURLConnection.HTTP_OK){
					return "1";
				}
			}
		}catch (MalformedURLException e) { 
			// Errors are printed and not rethrown, so the result string is the only failure
			// signal.
			e.printStackTrace(); 
		}catch (IOException e) { 
			e.printStackTrace(); 
		}
		return "0";
	}
	
	/**
	 * Joins every entry as "&key=value" with no leading '?' and no encoding, in iteration order:
	 * {a=1,b=2} gives "&a=1&b=2", and an empty map gives "". The SendImg methods rely on this when
	 * they log url + ForMap and then replace "?&" with "?".
	 */
	public static String ForMap(Map<String, String> map) {

		StringBuilder strB = new StringBuilder();
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			strB.append("&" + entry.getKey() + "="
					+ entry.getValue());
		}
		return strB.toString();
	}
	
	
	
	/******************************************公共请求**************************************************/
	
	/**
	 * 公共&#60;List&#62;请求
	 * @param url
	 * @param map
	 * @param ClassName
	 */
	public Object CommonPost(String url,Map<String, String> map,String ClassName) throws AppException{
		try {
			// ClassName is a simple class name in the entity package. An unknown name prints the
			// trace and returns null, while an AppException from Post reaches the caller.
			return BaseBean.parseList(Post(url, map), Class.forName("com.solnoro.musicplayer.app.entity."+ClassName));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/*************************************************数据请求**********************************************/
	/**
	 * Post请求
	 * @param url
	 * @param map
	 * @return
	 */
	public String Post(String url ,Map<String, String> map) throws AppException{
		// Form-encoded POST in UTF-8 through the shared retry loop, with any "<pre></pre>" removed
		// from the reply.
		return _post(url, map, UTF_8);
	}
	

	/**
	 * 获取服务器地址
	 */
	public Object getServer()  {
		try {
			// The config host and port come from the system property musicplayer.config, with a
			// built-in default when the property is not set.
			String url = "http://" + System.getProperty("musicplayer.config", "203.0.113.10:8019") + "/api/Config?type=server";
			// AppException is caught here as well, so a failed request, like a missing class,
			// comes back as null.
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取首页广告
	 * @return
	 */
	public Object getTopAdv(String service,String type)  {
		try {	
			// The type argument becomes the last path segment instead of a query parameter.
			String url = "http://"+service+"/api/ADInfo/"+type;
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取音乐风格
	 * @param service
	 * @param bid
	 * @return
	 */
	public Object getMusicStyle(String service,String bid){
		try {
			String url = "http://"+service+"/api/musicstyle/"+bid ;
			// Same parse pattern as the other list calls, with bid as the path segment and
			// MusicStyle as the item class.
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.MusicStyle"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取音乐列表数据
	 * @param service
	 * @return
	 */
	public Object getMusicList(String service) {
		// The URL is built before the try block; only the request and the parsing are guarded.
		String url = "http://" + service + "/api/MusicInfos/List?type=Recommend";
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 热门音乐列表
	 * @param service
	 * @return
	 */
	public Object getHotMusicList(String service){
		// Same endpoint as getMusicList, but with type=Hot instead of Recommend.
		String url = "http://"+service+"/api/MusicInfos/List?type=Hot";
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 登录
	 * @param service
	 * @param ming 用户名
	 * @param password 密码
	 * @return
	 */
	public Object Login(String service,String ming, String password){
		// Username and password go unencoded into the query string of a GET; _get hides the
		// password value only in its log line.
		String url = "http://"+service+"/api/UserInfo/Login?username="+ming+"&password="+password;
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.UserData"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 注册
	 * @param service
	 * @param ming
	 * @param password
	 * @return
	 */
	public Object Register(String service,String ming, String password){
		// The ming argument is sent as the email parameter, and the reply is parsed as UserData,
		// as in Login.
		String url = "http://"+service+"/api/UserInfo/Register?email="+ming+"&password="+password;
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.UserData"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 首页热门列表
	 * @param paramas
	 * @return
	 */
	public Object getMusicLibList(String service, Object[] paramas) {
		// paramas must hold at least four elements: type, keyword, page and index. Because the URL
		// is built outside the try, a shorter array throws ArrayIndexOutOfBoundsException to the
		// caller instead of returning null.
		String url = "http://" + service + "/api/MusicSearch?type="+paramas[0]+"&keyword="+paramas[1]+"&page="+paramas[2]+"&index="+paramas[3];
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取更多榜单音乐列表
	 * @param paramas
	 * @return
	 */
	public Object GetRankingList(String service,String[] paramas) {
		// Needs three elements: type, page and index. A shorter array throws before the request is
		// made.
		String url = "http://" + service + "/api/MusicInfos/List?type="+paramas[0]+"&page="+paramas[1]+"&index="+paramas[2];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取歌手列表
	 * @param service
	 * @param paramas
	 * @return
	 */
	public Object GetSingerList(String service,String[] paramas){
		// Same endpoint and query as GetRankingList; only the item class, SingerBean, is
		// different.
		String url = "http://"+service+"/api/MusicInfos/List?type="+paramas[0]+"&page="+paramas[1]+"&index="+paramas[2];
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.SingerBean"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取达人风格
	 * @param service
	 * @return
	 */
	public Object getMusicianStyle(String service){
		String url = "http://"+service+"/api/UserList/GetUserTypeList";
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.MusicianClassifyBean"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取达人列表
	 */
	public Object getMusicianList(String service,String[] parmas){
		// Needs three elements: type id, page and index.
		String url = "http://"+service+"/api/UserList/GetTypeList?typeid="+parmas[0]+"&page="+parmas[1]+"&index="+parmas[2];
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.MusicianBean"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取达人信息
	 */
	public Object GetMusicianDetail(String service,String userid){
		String url = "http://"+service+"/api/UserDetail?userid="+userid;
		try {
			// The detail reply goes through parseList, so the caller receives a list-style result
			// even for one user.
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.MusicianBean"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取搜索页面热门搜索列表
	 * @param service
	 * @return
	 */
	public Object getHotSearchList(String service){
		String url = "http://"+service+"/api/MusicSearch/hot";
		try {
			// Uses parseList1 instead of parseList, the same parser used by getSearchList.
			return BaseBean.parseList1(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取音乐搜索列表
	 * @param service
	 * @param paramas
	 * @return
	 */

	public Object getSearchList(String service, Object[] paramas){
		// Same query layout as getMusicLibList, four elements in the same order, but the reply is
		// parsed with parseList1.
		String url = "http://"+service+"/api/MusicSearch?type="+paramas[0]+"&keyword="+paramas[1]+"&page="+paramas[2]+"&index="+paramas[3];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList1(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取音乐播放地址
	 * @param service
	 * @param mid
	 * @return
	 */

	
	public Object GetMp3Url(String service,String mid){
		// mid is the music id; the reply is parsed as PlayMusicBean.
		String url = "http://"+service+"/api/MusicDetail?musicid="+mid;
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.PlayMusicBean"));
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 发送图片
	 * 
	 * @param url
	 * @param fields
	 * @param imageFile
	 * @param fileFieldName
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws AppException
	 */
	public Object SendImg(String url, Object fields, Object imageFile,
			String fileFieldName) throws ClientProtocolException, IOException,
			AppException {
		// Unlike _post, this sends one attempt without a network check or retry, and I/O errors
		// reach the caller.
		HttpPost httpPost = new HttpPost(url);

		MultipartEntity mpEntity = new MultipartEntity();

		// 图片
		if (imageFile != null && ((File) imageFile).exists()) {
			// A file part is added only when imageFile is non-null and exists on disk; a non-File
			// argument throws ClassCastException at the cast.
			FileBody imageBody = new FileBody((File) imageFile);
			mpEntity.addPart(fileFieldName, imageBody);
			Log.i("img", imageBody.toString());
		}

		// 上传字段
		for (String key : ((HashMap<String, String>) fields).keySet()) {
			// fields must be a HashMap of strings. Each value becomes a UTF-8 text part, and a
			// null value throws NullPointerException at toString.
			StringBody stringBody = new StringBody(
					((HashMap<String, String>) fields).get(key).toString(),
					Charset.forName("UTF-8"));
			mpEntity.addPart(key, stringBody);
			Log.i("map", stringBody.toString());

		}

		httpPost.setEntity(mpEntity);

		// 执行http请求
		HttpClient httpClient = new DefaultHttpClient();
		// Connect and socket timeouts of 30 seconds are set through the parameter names rather
		// than the HttpConnectionParams helpers.
		httpClient.getParams().setParameter("http.connection.timeout",
				30000);
		httpClient.getParams().setParameter("http.socket.timeout",
				30000);
		// The status code is not checked; whatever body comes back, error pages included, is
		// handed to parseBaseBean.
		HttpResponse httpResp = httpClient.execute(httpPost);
		String json = EntityUtils.toString(httpResp.getEntity(), UTF_8);
		Log.e("Result", json);
		// The logged URL is built only for the log and is never sent; the request carries the
		// fields in the multipart body.
		Log.v("Url_SendImg",
				(url + ForMap((HashMap<String, String>) fields)).replace("?&",
						"?"));
		return BaseBean.parseBaseBean(json);
	}

	/**
	 * Sends the image from memory instead of a file. fileFieldName is both the part name and the
	 * file name given to ByteArrayBody.
	 */
	public Object SendImg01(String url, Object fields, byte[] fileBytes,
			String fileFieldName) throws AppException, IOException {
		HttpPost httpPost = new HttpPost(url);

		MultipartEntity mpEntity = new MultipartEntity();

		// 图片
		if (fileBytes != null && fileBytes.length > 0) {
			// A null or empty byte array skips the file part, so only the text fields are sent.
			ByteArrayBody arrayBody = new ByteArrayBody(fileBytes, fileFieldName);
			mpEntity.addPart(fileFieldName, arrayBody);
		}

		// 上传字段
		for (String key : ((HashMap<String, String>) fields).keySet()) {
			StringBody stringBody = new StringBody(
					((HashMap<String, String>) fields).get(key).toString(),
					Charset.forName("UTF-8"));
			mpEntity.addPart(key, stringBody);
			Log.i("map", stringBody.toString());

		}

		httpPost.setEntity(mpEntity);

		// 执行http请求
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout",
				30000);
		httpClient.getParams().setParameter("http.socket.timeout",
				30000);
		// Single attempt with no status check; the reply is parsed whatever the status.
		HttpResponse httpResp = httpClient.execute(httpPost);
		String json = EntityUtils.toString(httpResp.getEntity(), UTF_8);
		Log.e("Result", json);
		return BaseBean.parseBaseBean(json);
	}

	/**
	 * Multipart POST carrying only text fields, with no file part; the reply goes to
	 * parseBaseBean, unlike the Map overload, which uses parseList.
	 */
	public Object CommonPost(String url, Object fields, String simpleName) throws ClientProtocolException, IOException, AppException {
		HttpPost httpPost = new HttpPost(url);

		MultipartEntity mpEntity = new MultipartEntity();

		// 上传字段
		for (String key : ((HashMap<String, String>) fields).keySet()) {
			// Each value must be non-null, because toString is called on it directly.
			StringBody stringBody = new StringBody(((HashMap<String, String>) fields).get(key).toString(), Charset.forName("UTF-8"));
			mpEntity.addPart(key, stringBody);
			Log.i("map", stringBody.toString());

		}

		httpPost.setEntity(mpEntity);

		// 执行http请求
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout",
				30000);
		httpClient.getParams().setParameter("http.socket.timeout", 30000);
		HttpResponse httpResp = httpClient.execute(httpPost);
		String json = EntityUtils.toString(httpResp.getEntity(), UTF_8);
		Log.e("Result", json);
		return BaseBean.parseBaseBean(json);
	}
	
	/*****************************************音乐列表页面网络请求********************************************/
	
	/**
	 * 获取我的收藏列表
	 * @param paramas
	 * @return
	 */
	public Object getMyColectionList(String service,String[] paramas) {
		// Needs six elements in this order: user id, hash, music id, type, page and index.
		String url = "http://" + service + "/api/MusicFavorite?userid="+paramas[0]+"&hash="+paramas[1]+"&musicid="+paramas[2]+"&type="+paramas[3]+"&page="+paramas[4]+"&index="+paramas[5];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取我的歌单列表数据
	 * @param paramas
	 * @return
	 */
	public Object getMyMusicList(String service,String[] paramas) {
		// Same six-element layout as getMyColectionList, sent to the PlayList endpoint.
		String url = "http://" + service + "/api/PlayList?userid="+paramas[0]+"&hash="+paramas[1]+"&musicid="+paramas[2]+"&type="+paramas[3]+"&page="+paramas[4]+"&index="+paramas[5];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 修改密码
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object ChangePsw(String service,String[] parmas){
		// Old and new passwords travel unencoded in the query string of a GET, which _get masks in
		// its log only for parameters named exactly password.
		String url = "http://"+service+"/api/UserInfo/ChangePassword?userid="+parmas[0]+"&hash="+parmas[1]+"&oldpassword="+parmas[2]+"&newpassword="+parmas[3];
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 找回密码
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object FindPsw(String service,String[] parmas){
		// Only parmas[0], the email, is used.
		String url = "http://"+service+"/GetDataHandler.ashx?type=ForgetPassword&email="+parmas[0];
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取用户信息
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetUserInfo(String service,String parmas){
		// parmas here is a single user id string, not an array.
		String url = "http://"+service+"/api/UserInfo/GetUserInfo?userid="+parmas;
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.UserData"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same body as SendImg: optional file part when the file exists, a UTF-8 text part for each
	 * field, one attempt, and parsing with parseBaseBean.
	 */
	public Object SendImg02(String url, Object fields, Object imageFile,
			String fileFieldName) throws ClientProtocolException, IOException,
	AppException {
		HttpPost httpPost = new HttpPost(url);

		MultipartEntity mpEntity = new MultipartEntity();

		// 图片
		if (imageFile != null && ((File) imageFile).exists()) {
			FileBody imageBody = new FileBody((File) imageFile);
			mpEntity.addPart(fileFieldName, imageBody);
			Log.i("img", imageBody.toString());
		}

		// 上传字段
		for (String key : ((HashMap<String, String>) fields).keySet()) {
			StringBody stringBody = new StringBody(
					((HashMap<String, String>) fields).get(key).toString(),
					Charset.forName("UTF-8"));
			mpEntity.addPart(key, stringBody);
			Log.i("map", stringBody.toString());

		}

		httpPost.setEntity(mpEntity);

		// 执行http请求
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout",
				30000);
		httpClient.getParams().setParameter("http.socket.timeout",
				30000);
		// No retry or network check; ClientProtocolException and IOException reach the caller.
		HttpResponse httpResp = httpClient.execute(httpPost);
		String json = EntityUtils.toString(httpResp.getEntity(), UTF_8);
		Log.e("Result", json);
		Log.v("Url_SendImg",
				(url + ForMap((HashMap<String, String>) fields)).replace("?&",
						"?"));
		return BaseBean.parseBaseBean(json);
	}
	
	/**
	 * 获取音乐会员特价
	 * @param service
	 * @return
	 */
	public Object GetPrice(String service){
		String url = "http://"+service+"/api/Vip/GetPrice";
		try {
			// The reply is parsed as plain BaseBean items.
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 提交音乐会员购买数量
	 * @param service
	 * @param userId
	 * @param hash
	 * @param month
	 * @return
	 */
	public Object GetOrderNum(String service,String userId,String hash,String month){
		// month is the number of months ordered, sent together with the user id and hash.
		String url = "http://"+service+"/api/Vip/Order?userid="+userId+"&hash="+hash+"&month="+month;
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*******************************************音乐视频网络请求***********************************************/
	/**
	 * 获取推荐列表
	 * @param service
	 * @return
	 */
	public Object GetMvTjList(String service){
		try {
			String url = "http://"+service+"/api/mv/List";
			// Unlike most wrappers, the URL is built inside the try block.
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.MvBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取全部列表
	 * @param service
	 * @param paramas
	 * @return
	 */
	public Object GetMvAllList(String service,String[] paramas){
		try {
			// Only paramas[0], the index, is used; the page size is fixed at 10.
			String url = "http://"+service+"/api/MVList?index="+paramas[0]+"&page=10";
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.MvBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*******************************************新闻动态网络请求**************************************************/
	
	/**
	 * 音乐新闻列表
	 * @param service
	 * @param paramas
	 * @return
	 */
	public Object GetNewsList(String service,String[] paramas){
		try {
			// Needs two elements, index and then page; here the caller sets the page size.
			String url = "http://"+service+"/api/News/List?index="+paramas[0]+"&page="+paramas[1];
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.NewsBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 新闻详情
	 * @param service
	 * @param id
	 * @return
	 */
	public Object GetNewsDetail(String service,String id){
		try {
			String url = "http://"+service+"/api/News/Detail?id="+id;
			// The detail is parsed through parseList as NewsDetailBean.
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.NewsDetailBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*****************************************音乐人***********************************************/
	/**
	 * 获取音乐人歌手列表
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetMusicSingerList(String service,String[] parmas){
		try {
			// Needs three elements: tid, nid and index; the page size is fixed at 10.
			String url = "http://"+service+"/api/SingerList/get?tid="+parmas[0]+"&nid="+parmas[1]+"&index="+parmas[2]+"&page=10";
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.SingerBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取音乐人机构列表
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetMusicSingerList01(String service,String[] parmas){
		try {
			// Same query as GetMusicSingerList, sent to the organisation list endpoint and also
			// parsed as SingerBean.
			String url = "http://"+service+"/api/SingerOrgList/Get?tid="+parmas[0]+"&nid="+parmas[1]+"&index="+parmas[2]+"&page=10";
			return BaseBean.parseList(_get(url),Class.forName("com.solnoro.musicplayer.app.entity.SingerBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 歌手风格列表
	 * @param service
	 * @param style
	 * @return
	 */
	public Object GetSingerTypeList(String service,String style){
		// style becomes a path segment; items are parsed as MusicStyle, like getMusicStyle.
		String url = "http://"+service+"/api/SingerStyle/"+style;
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.MusicStyle"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 歌曲试听
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetSingerMusicList(String service,String[] parmas){
		// Needs two elements, user id and index; the page size is fixed at 10.
		String url = "http://"+service+"/GetDataHandler.ashx?type=getsongsbyuser&userid="+parmas[0]+"&index="+parmas[1]+"&page=10";
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 顶
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object DoZanYes(String service,String[] parmas){
		String url = "http://"+service+"/GetDataHandler.ashx?type=addzan&musicid="+parmas[0]+"&userid="+parmas[1]+"&hash="+parmas[2];
		try {
			// Parsed with parseZan instead of parseList; needs music id, user id and hash.
			return BaseBean.parseZan(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 踩
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object DoZanNo(String service,String[] parmas){
		// Only the music id is sent, with no user id or hash.
		String url = "http://"+service+"/GetDataHandler.ashx?type=addzanip&musicid="+parmas[0];
		try {
			return BaseBean.parseZan(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.BaseBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取评论列表
	 * @param service
	 * @param parmas
	 * @param id 评论类型
	 * @return
	 */
	public Object GetCommentList(String service,String[] parmas,String id){
		// The id argument sets the type parameter, and parmas supplies the target id and the
		// index.
		String url = "http://"+service+"/api/Comment/List?type="+id+"&id="+parmas[0]+"&index="+parmas[1]+"&page=10";
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.CommentBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 提交评论
	 * @param service
	 * @param params
	 * @return
	 */
	public Object SubmmitComment(String service,String[] params){
		// The comment text in params[3] goes unencoded into a GET query, with comtype fixed to S.
		String url = "http://"+service+"/SendDataHandler.ashx?type=comment&userid="+params[0]+"&hash="+params[1]+"&comtype=S&id="+params[2]+"&content="+params[3];
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.CommentBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*****************************************商城***********************************************/
	/**
	 * 获取商城分类标题列表
	 * @param service
	 * @return
	 */
	public Object GetShopType(String service){
		String url = "http://"+service+"/api/Goods/GetType";
		try {
			// The reply is parsed as ShopTypeBean items.
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.ShopTypeBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取商城产品列表
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetShopGoodsList(String service,String[] parmas){
		// Needs two elements, type and index; the page size is fixed at 10.
		String url = "http://"+service+"/api/Goods/GetList?type="+parmas[0]+"&index="+parmas[1]+"&page=10";
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.ShopGoodsBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 产品详情
	 * @param service
	 * @param id
	 * @return
	 */
	public Object GetGoodDetail(String service,String id){
		// Reuses the list endpoint with a gid parameter, and the result is parsed as ShopGoodsBean
		// like the list.
		String url = "http://"+service+"/api/Goods/GetList?gid="+id;
		try {
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.ShopGoodsBean"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 正版库
	 * @param service
	 * @param paramas
	 * @return
	 */
	public Object getOriginalList(String service,String[] paramas){
		// Needs four elements, in the same order as getMusicLibList: type, keyword, page and
		// index.
		String url = "http://" + service + "/api/MusicSearchOrg?type="+paramas[0]+"&keyword="+paramas[1]+"&page="+paramas[2]+"&index="+paramas[3];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 系统设置
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetSettingDetail(String service,String[] parmas){
		String url = "http://"+service+"/GetDataHandler.ashx?type=getnetset&userid="+parmas[0]+"&hash="+parmas[1];
		try {
			// parseBaseBean takes no class, so only AppException needs catching here.
			return BaseBean.parseBaseBean(_get(url));
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 消息数量
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetMsgNum(String service,String[] parmas){
		// Needs user id and hash; the reply is parsed as a single BaseBean result.
		String url ="http://"+service+"/GetDataHandler.ashx?type=getmsgnocount&userid="+parmas[0]+"&hash="+parmas[1];
		try {
			return BaseBean.parseBaseBean(_get(url));
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 消息列表
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetMsgList(String service,String[] parmas){
		// Needs four elements: user id, hash, index and page.
		String url = "http://"+service+"/GetDataHandler.ashx?type=getmsglist&userid="+parmas[0]+"&hash="+parmas[1]+"&index="+parmas[2]+"&page="+parmas[3];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.MsgBean"));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 消息详情
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetMsgDetail(String service,String[] parmas){
		// Needs user id, hash and lid, the message id.
		String url = "http://"+service+"/GetDataHandler.ashx?type=getmsgdetail&userid="+parmas[0]+"&hash="+parmas[1]+"&lid="+parmas[2];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.MsgBean"));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * MV收藏列表
	 * @param service
	 * @param parmas
	 * @return
	 */
	public Object GetCollectMvList(String service,String[] parmas){
		// Needs six elements: user id, hash, MV id, type, page and index; the items are parsed as
		// Music.
		String url = "http://" + service + "/api/MVFavorite?userid="+parmas[0]+"&hash="+parmas[1]+"&mvid="+parmas[2]+"&type="+parmas[3]+"&page="+parmas[4]+"&index="+parmas[5];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * MV详情Detail
	 * @param service
	 * @param id
	 * @return
	 */
	public Object GetMVDetail(String service, String id) {
		// Page and index are fixed to 1, and parseDetai returns a typed Result<MvBean> instead of
		// going through Class.forName.
		String url = "http://"+service+"/api/mv/detail?id="+id+"&page=1&index=1";
		Result<MvBean> resultBean;
		try {
			resultBean = BaseBean.parseDetai(_get(url));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * MV 收藏
	 * @param parmas
	 * @return
	 */
	public Object DoCollectionMv(String service, String[] parmas) {
		// Needs four elements: user id, hash, MV id and type, with page and index fixed to 1.
		String url ="http://"+service+"/api/MVFavorite?userid="+parmas[0]+"&hash="+parmas[1]+"&mvid="+parmas[2]+"&type="+parmas[3]+"&page=1&index=1";
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
		
	}

	/**
	 * MV 删除
	 * @param parmas
	 * @return
	 */
	public Object DeleteMv(String service, String[] parmas) {
		// Same endpoint and six-element layout as GetCollectMvList; only the caller's values
		// differ between listing and deleting.
		String url = "http://"+service+"/api/MVFavorite?userid="+parmas[0]+"&hash="+parmas[1]+"&mvid="+parmas[2]+"&type="+parmas[3]+"&page="+parmas[4]+"&index="+parmas[5];
		Object resultBean;
		try {
			resultBean = BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.Music"));
			return resultBean;
		} catch (AppException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Object GetTopImage(String service){
		String url = "http://"+service+"/GetDataHandler.ashx?type=ADList";
		try {
			// The reply is parsed as AdvImage items.
			return BaseBean.parseList(_get(url), Class.forName("com.solnoro.musicplayer.app.entity.AdvImage"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

}
