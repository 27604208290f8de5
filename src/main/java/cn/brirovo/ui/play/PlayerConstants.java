/*
 * Holds mutable static player state shared by the player classes, so its values outlive a single
 * activity instance within the process.
 */
package cn.brirovo.ui.play;

public class PlayerConstants {
	//播放状态
	public static int playState = 201;
	//handler消息来源
	public static String handlerName = "handler";
	
	//离开页面暂停状态
	public static int pendingState = 501;
	
	//ui显示状态
	public static int uiState = 601;
	
	//是否自动化播放
	public static boolean autoPlayEnabled = true;
	
	
}
