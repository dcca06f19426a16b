/* Stand-in for the UC game SDK (a sign-in and billing service that can't be had here). */
package cn.uc.gamesdk.info;

/** What the game asks the SDK to charge. */
public class PaymentInfo {
	private String customInfo;
	private String roleId;
	private String roleName;
	private String grade;
	private String transactionNumCP;
	private float amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTransactionNumCP() {
		return transactionNumCP;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
