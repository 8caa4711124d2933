package com.quicksdk.apiadapter.quanminghuyu;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role of the last pay call.
 */
public class CheckGameRoleInfo {

	private static GameRoleInfo gameRoleInfo;

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		gameRoleInfo = roleInfo;
	}
}
