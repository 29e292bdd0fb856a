/*
 * Runs one HTTP GET or POST at a time on a background thread and hands the outcome back through a
 * Handler to an OnHttpPostListener. Each public request method first cancels the request in
 * flight, then starts a new HttpThread worker. The worker builds the request, executes it with a
 * fresh client, and posts to m_handlerPost either the status code with text or the thrown
 * exception. The handler runs on the thread that constructed this object and passes the result to
 * the listener captured when the message was queued, so clearing that listener silences a worker
 * that is still finishing.
 */
package com.torrono.kalaok.communication;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpComm {
	/**
	 * Used as both the connect timeout and the socket read timeout in milliseconds: 60*1000 is
	 * 60000 ms, so a stalled server is given up on after one minute in either phase.
	 */
	public final int HTTP_TIME_OUT=60*1000;//超时

	
	/**
	 * Message.what values that tell the handler whether obj holds an exception or response text.
	 */
	private static final int MSG_EXCEPTION=1;
	private static final int MSG_CONTENT=2;
	/**
	 * Carries one result from the worker to the handler: code is the HTTP status (0 for failures),
	 * command echoes the caller's number, l is the listener as it was when the message was queued,
	 * and object is the Exception or the String text.
	 */
	protected class MessageData
	{
		public int code=0;
		public OnHttpPostListener l=null;
		public Object object=null;
		public int command=0;
	}
	
	/**
	 * Holds one request's settings and is the worker's body; m_bPost selects POST or GET in run().
	 */
	protected class HttpThread implements Runnable
	{
		private int m_command=0;
		private String m_strUrl=null;
		private Cookie m_cookie=null;
		/**
		 * For POST, a non-null list is sent as a URL-encoded form and takes precedence over
		 * m_strContent; for GET it becomes the query string.
		 */
		private List<NameValuePair> m_lstContent=null;
		/**
		 * Volatile because terminate() on the caller's thread clears it while the worker reads it
		 * when building messages.
		 */
		private volatile OnHttpPostListener m_lOnPostListener=null;
		/**
		 * POST body used only when no list was given; a null or empty string sends no entity at
		 * all.
		 */
		private String m_strContent=null;
		private boolean m_bPost=true;
		
		// Set and cleared by the worker thread alone; terminate reads them from the main thread.
		private volatile HttpGet m_httpGetRequest=null;
		private volatile HttpPost m_httpPostRequest=null;
		
		/**
		 * The two constructors differ only in the body form; the content field not passed stays
		 * null.
		 */
		public HttpThread(boolean bPost,int command,String url,Cookie cookie,String strContent,OnHttpPostListener l)
		{
			m_command=command;
			m_strUrl=url;
			m_cookie=cookie;
			m_strContent=strContent;
			m_lOnPostListener=l;
			m_bPost=bPost;
		}
		
		public HttpThread(boolean bPost,int command,String url,Cookie cookie,List<NameValuePair> lstContent,OnHttpPostListener l)
		{
			m_command=command;
			m_strUrl=url;
			m_cookie=cookie;
			m_lstContent=lstContent;
			m_lOnPostListener=l;
			m_bPost=bPost;
		}
		
		/**
		 * Clearing the listener first means any message queued after this point carries a null
		 * listener and is dropped by the handler, so a cancelled request never reports back.
		 * Each request is read once, so the worker clearing it can't null it between check and abort.
		 */
		public void terminate()
		{
			m_lOnPostListener=null;
			HttpGet httpGetRequest=m_httpGetRequest;
			if(httpGetRequest!=null)
			{
				httpGetRequest.abort();
			}
			HttpPost httpPostRequest=m_httpPostRequest;
			if(httpPostRequest!=null)
			{
				httpPostRequest.abort();
			}
		}
		
		/**
		 * Sends code 0 with the exception; the listener reference is read now, so a terminate()
		 * that already ran suppresses delivery.
		 */
		protected void pushExceptionMessage(Exception e)
		{
			
			if(m_handlerPost!=null)
			{
				Message msg=m_handlerPost.obtainMessage();
				MessageData msgData=new MessageData();
				msgData.code=0;
				msgData.command=m_command;
				// Captured per message, so a result queued before terminate() still reaches the
				// listener; only messages built after it carry null.
				msgData.l=m_lOnPostListener;
				msgData.object=e;
				msg.what=MSG_EXCEPTION;
				msg.obj=msgData;
				m_handlerPost.sendMessage(msg);
			}
		}	
		
		/**
		 * Queues a status code with text; for replies other than 200 the text is the reason
		 * phrase, not the body.
		 */
		protected void pushContentMessage(int code,String content)
		{
			if(m_handlerPost!=null)
			{
				Message msg=m_handlerPost.obtainMessage();
				MessageData msgData=new MessageData();
				msgData.code=code;
				msgData.command=m_command;
				msgData.l=m_lOnPostListener;
				msgData.object=content;
				msg.what=MSG_CONTENT;
				msg.obj=msgData;
				m_handlerPost.sendMessage(msg);
			}
		}		
		
		protected void handlePost()
		{
			// Stored in the shared field before execution so terminate() can abort it during the
			// transfer.
			m_httpPostRequest=new HttpPost(m_strUrl);
			
			m_httpPostRequest.setHeader("Content-Type","application/json;charset=UTF-8");
			// Turns off Expect: 100-continue so the body is sent with the headers instead of
			// waiting for an interim reply from the server.
			m_httpPostRequest.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			// Asks the server to close the connection after the reply, so no connection is kept
			// alive.
			m_httpPostRequest.setHeader("Connection","close");
			  
			try {
				if(m_lstContent!=null)
				{
					UrlEncodedFormEntity urlEncoded=new UrlEncodedFormEntity(m_lstContent,HTTP.UTF_8);
					m_httpPostRequest.setEntity(urlEncoded);
				}
				else if(m_strContent!=null&&m_strContent.length()>0)
				{
					StringEntity strEntity=new StringEntity(m_strContent,HTTP.UTF_8);
					m_httpPostRequest.setEntity(strEntity);
				}
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
				pushExceptionMessage(e2);
				return;
			}
			
			// A new client per request means its cookie store starts empty and holds at most
			// m_cookie.
			DefaultHttpClient httpClient=new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIME_OUT);
			HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_TIME_OUT);	
			// The same two timeouts are written again through the parameter keys that the
			// HttpConnectionParams setters above already use.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, HTTP_TIME_OUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, HTTP_TIME_OUT);
			
			if(m_cookie!=null)
			{
				httpClient.getCookieStore().addCookie(m_cookie);
			}
			
			try {
				// Blocks until the reply arrives, a timeout passes or terminate() aborts the
				// request, which surfaces here as an IOException.
				HttpResponse response=httpClient.execute(m_httpPostRequest);
				int code=response.getStatusLine().getStatusCode();
				String strContent;
				// Only a 200 reply has its body read; any other status passes its reason phrase
				// along with the real code, so listeners must check code themselves.
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
				{
					HttpEntity entity=response.getEntity();
					// The reader decodes with the platform default charset.
					InputStreamReader reader=new InputStreamReader(entity.getContent());
					StringBuffer sBuffer=new StringBuffer();
					int nLen;
					char[] chBuf=new char[1024];
					// Reads chunks of up to 1024 characters until read returns -1 at end of
					// stream.
					while((nLen=reader.read(chBuf))>0)
					{
						sBuffer.append(chBuf,0,nLen);
					}
					strContent=sBuffer.toString();
				}
				else
				{
					strContent=response.getStatusLine().getReasonPhrase();
				}
				
				// Sent for every status, so onHttpRespondContent also fires for replies such as
				// 404.
				pushContentMessage(code,strContent);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				pushExceptionMessage(e);
			} catch (IOException e) {
				//网络连接超时会抛出网络错误
				//java.net.SocketTimeOutException,读取/写入超时
				//java.net.ConnectTimeOutException，连接超时
				e.printStackTrace();
				pushExceptionMessage(e);
			}
			
			// Cleared after the request ends so a later terminate() has nothing to abort.
			m_httpPostRequest=null;
		}
		
		/**
		 * Builds the query from URL-encoded names and values, with pairs joined by "&&", so a list
		 * a=1, b=2 gives "url?a=1&&b=2".
		 */
		protected void handleGet()
		{
			StringBuilder sbParams=new StringBuilder();
			// A null or empty list leaves sbParams empty, and the bare URL is requested.
			if(m_lstContent!=null&&m_lstContent.size()>0)
			{
				String strPart=String.format("%s=%s",Uri.encode(m_lstContent.get(0).getName()),Uri.encode(m_lstContent.get(0).getValue()));
				sbParams.append(strPart);
				for(int i=1;i<m_lstContent.size();++i)
				{
					NameValuePair nvp=m_lstContent.get(i);
					strPart=String.format("%s=%s",Uri.encode(nvp.getName()),Uri.encode(nvp.getValue()));
					sbParams.append("&&");
					sbParams.append(strPart);
				}
			}
			
			String strRequest;
			if(sbParams.length()==0)
			{
				strRequest=m_strUrl;
			}
			else
			{
				strRequest=String.format("%s?%s",m_strUrl,sbParams.toString());
			}
			
			// Published before execution, as in handlePost, so terminate() can abort it.
			m_httpGetRequest=new HttpGet(strRequest);
			m_httpGetRequest.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
			m_httpGetRequest.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			m_httpGetRequest.setHeader("Connection","close");

			DefaultHttpClient httpClient=new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIME_OUT);
			HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_TIME_OUT);	
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, HTTP_TIME_OUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, HTTP_TIME_OUT);
			
			if(m_cookie!=null)
			{
				httpClient.getCookieStore().addCookie(m_cookie);
			}
			
			try {
				HttpResponse response=httpClient.execute(m_httpGetRequest);
				int code=response.getStatusLine().getStatusCode();
				String strContent;
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
				{
					HttpEntity entity=response.getEntity();
					InputStreamReader reader=new InputStreamReader(entity.getContent());
					StringBuffer sBuffer=new StringBuffer();
					int nLen;
					char[] chBuf=new char[1024];
					while((nLen=reader.read(chBuf))>0)
					{
						sBuffer.append(chBuf,0,nLen);
					}
					strContent=sBuffer.toString();
				}
				else
				{
					strContent=response.getStatusLine().getReasonPhrase();
				}
				
				pushContentMessage(code,strContent);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				pushExceptionMessage(e);
			} catch (IOException e) {
				//网络连接超时会抛出网络错误
				//java.net.SocketTimeOutException,读取/写入超时
				//java.net.ConnectTimeOutException，连接超时
				e.printStackTrace();
				pushExceptionMessage(e);
			}
			
			m_httpGetRequest=null;			
		}
		
		/**
		 * Runs on the worker thread and picks the request method by m_bPost.
		 */
		@Override
		public void run() {

			
			if(m_bPost)
			{
				handlePost();
			}
			else
			{
				handleGet();
			}
		}
		
	}
	
	/**
	 * The only worker whose results this object still reports; replaced by each new request and
	 * nulled by stopConnect().
	 */
	private HttpThread m_thdHttpThread=null;
	
	public HttpComm() {
		
	}
	
	/**
	 * Always returns 0; the outcome arrives later through l, tagged with command.
	 */
	public int postHttp(int command,String url,Cookie cookie,List<NameValuePair> lstContent,OnHttpPostListener l)
	{
		startPost(command,url,cookie,lstContent,l);
		return 0;
	}	
	public int postHttp(int command,String url,Cookie cookie,String strContent,OnHttpPostListener l)
	{
		startPost(command,url,cookie,strContent,l);
		return 0;
	}
	
	public int getHttp(int command,String url,Cookie cookie,List<NameValuePair> lstContent,OnHttpPostListener l)
	{
		startGet(command,url,cookie,lstContent,l);
		return 0;
	}
	
	/**
	 * Cancels the current request before starting another, so a superseded request's results are
	 * dropped unless they were already queued.
	 */
	protected void startPost(int command,String url,Cookie cookie,List<NameValuePair> lstContent,OnHttpPostListener l)
	{
		stopConnect();
		m_thdHttpThread=new HttpThread(true,command,url,cookie,lstContent,l);
		// The Thread is not kept; it ends once the request finishes or is aborted.
		Thread thdHttpThread=new Thread(m_thdHttpThread);
		thdHttpThread.start();		
	}
	
	protected void startPost(int command,String url,Cookie cookie,String strContent,OnHttpPostListener l)
	{
		stopConnect();
		m_thdHttpThread=new HttpThread(true,command,url,cookie,strContent,l);
		Thread thdHttpThread=new Thread(m_thdHttpThread);
		thdHttpThread.start();		
	}	
	
	protected void startGet(int command,String url,Cookie cookie,List<NameValuePair> lstContent,OnHttpPostListener l)
	{
		stopConnect();
		m_thdHttpThread=new HttpThread(false,command,url,cookie,lstContent,l);
		Thread thdHttpThread=new Thread(m_thdHttpThread);
		thdHttpThread.start();		
	}
	
	/**
	 * Does nothing when no request is tracked; otherwise it aborts that request and forgets the
	 * worker, whose thread may still be winding down.
	 */
	public  void stopConnect()
	{
		if(m_thdHttpThread!=null)
		{
			m_thdHttpThread.terminate();
			m_thdHttpThread=null;
			
			System.gc();
		}
	}
	
	//在主线程中把请求结果分发给监听器
	public Handler m_handlerPost=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			MessageData msgData;
			// An exact class match, so a subclass of MessageData would be ignored.
			if(msg.obj.getClass()==MessageData.class)
			{
				msgData=(MessageData)msg.obj;
				
				OnHttpPostListener l=msgData.l;
				
				// A null listener means the request was cancelled by terminate() or none was
				// given; the result is then dropped.
				if(l!=null)
				{
					if(msg.what==MSG_EXCEPTION)
					{
						if(msgData.object!=null&&msgData.object instanceof Exception)
						{
							l.onException(msgData.command,(Exception)msgData.object);
						}
					}
					else if(msg.what==MSG_CONTENT)
					{
						// The content must be exactly a String; anything else is dropped without
						// notice.
						if(msgData.object!=null&&msgData.object.getClass()==String.class)
						{
							l.onHttpRespondContent(msgData.command, msgData.code, (String)msgData.object);
						}
					}
				}
			}
		}
		
	};
	
	//判断当前网络情况
    public static boolean isNetworkAvailable(Activity mActivity) {
        // The Activity is used only to reach the application context.
        Context context = mActivity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Returns true at the first network in CONNECTED state, and networks after it are
                // neither checked nor logged. Example: for [mobile disconnected, wifi connected]
                // both are logged and the result is true.
                for (int i = 0; i < info.length; i++) {
                    System.out.println("network:" + i +" typeName:"+ info[i].getTypeName());
                    System.out.println("network:" + i +" SubtypeName:"+ info[i].getSubtypeName());
                    System.out.println("network:" + i +" ExtraInfo:"+ info[i].getExtraInfo());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }	

}
