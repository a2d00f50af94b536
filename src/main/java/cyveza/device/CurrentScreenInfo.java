/*
 * Lazily creates one shared ScreenInfo on the first getInstance call and returns it afterwards.
 */
package cyveza.device;

/**
 * 当前屏幕的单例化
 */
public final class CurrentScreenInfo extends ScreenInfo {

	private static  CurrentScreenInfo screen;

	private CurrentScreenInfo(){}

	public static CurrentScreenInfo  getInstance(){
		if (screen==null){
			screen=new CurrentScreenInfo();
		}
		return screen;
	}


}
