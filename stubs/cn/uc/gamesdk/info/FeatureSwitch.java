/* Stand-in for the UC game SDK (a sign-in and billing service that can't be had here). */
package cn.uc.gamesdk.info;

/** Which of the SDK's own features are on: paying, and switching accounts. */
public class FeatureSwitch {
	public final boolean pay;
	public final boolean switchAccount;

	public FeatureSwitch(boolean pay, boolean switchAccount) {
		this.pay = pay;
		this.switchAccount = switchAccount;
	}
}
