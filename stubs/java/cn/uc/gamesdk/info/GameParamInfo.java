// Stand-in for the channel's sign-in and billing SDK.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public int gameId;

	public void setCpId(int cpId) {
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
