/*
 * Plain enum with no fields; its two constants are compared by identity.
 */
package cn.uc.gamesdk;

/**
 * 登录、注册界面的布局模式：对话框式或全屏
 */
public enum UCLayoutMode {
	DialogStyle, FullSize
}
