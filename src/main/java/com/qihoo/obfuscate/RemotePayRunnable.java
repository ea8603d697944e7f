/*
 * Makes one pay call on a worker thread. It waits until RemotePayer has a connected service,
 * registers the callback, sends the order info, unregisters, unbinds and posts the result as
 * message 1. Any exception is posted as its string under the same code, and PayResultHandler reads
 * that as failure.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

final class RemotePayRunnable implements Runnable {
	
	final RemotePayer payer;
	final String orderInfo;
	final int msgWhat;
	final Handler handler;

	RemotePayRunnable(RemotePayer remotePayer, String orderInfo, Handler handler) {
		this.payer = remotePayer;
		this.orderInfo = orderInfo;
		this.msgWhat = 1;
		this.handler = handler;
	}

	@Override
	public final void run() {
			try{
				synchronized(this.payer.lock)
				{
					// The check happens under the same lock that onServiceConnected notifies, so a
					// connection that arrives before wait starts is not missed.
					if(this.payer.service == null)
						this.payer.lock.wait();
				}

				this.payer.service.a(this.payer.callback);
				String result = this.payer.service.a(this.orderInfo);
				// Cleared once the pay call returns, so the payer accepts another pay call.
				this.payer.bound =  false;
				
				this.payer.service.b(this.payer.callback);
				this.payer.activity.getApplicationContext().unbindService(this.payer);
				Message message = new Message();
				message.what = this.msgWhat;
				message.obj = result;
				handler.sendMessage(message);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Message errorMessage = new Message();
				errorMessage.what = this.msgWhat;
				errorMessage.obj = e.toString();
				handler.sendMessage(errorMessage);
			}		
	}
}
