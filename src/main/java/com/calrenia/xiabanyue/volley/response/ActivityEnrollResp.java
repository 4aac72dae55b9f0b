/*
 * Holds an enrollment id and its total fee; the no-argument constructor leaves 0 and 0.0 for the
 * setters, while the two-argument one sets both at once.
 */
package com.calrenia.xiabanyue.volley.response;

public class ActivityEnrollResp {
private int enrollId;

private double totalFee;

public ActivityEnrollResp(){

}



public ActivityEnrollResp(int enrollId, double totalFee) {
	super();
	this.enrollId = enrollId;
	this.totalFee = totalFee;
}

public int getEnrollId() {
	return enrollId;
}

public double getTotalFee() {
	return totalFee;
}

public void setEnrollId(int enrollId) {
	this.enrollId = enrollId;
}

public void setTotalFee(double totalFee) {
	this.totalFee = totalFee;
}


}
