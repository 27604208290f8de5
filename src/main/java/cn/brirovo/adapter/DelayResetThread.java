/*
 * Debounces a download row's button by clearing its holder's clickable flag for one second on a
 * background thread.
 */
package cn.brirovo.adapter;

class DelayResetThread extends Thread {
	final DownloadToggleListener parent;
	
	DelayResetThread(DownloadToggleListener parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.holder.clickable = false;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		parent.holder.clickable = true;
	}

}
