/*
 * Stand-in for the billing SDK's launch trial (the SDK itself is not to be had): it counts this
 * MIDlet's launches in a record store of its own and lets them through while the count is at most
 * MasUrl.MAS_EXPIRATION_LAUNCHES; after that the billing answers unpaid.
 */
package com.sincetimes.billing.midp;

import com.brabetix.billing.midp.MasUrl;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class TrialOnLaunches {

	public static boolean checkOnLaunchesBilling(MIDlet midlet) {
		try {
			RecordStore rs = RecordStore.openRecordStore("trialOnLaunches", true);
			int launches = 1;
			if (rs.getNumRecords() == 0) {
				rs.addRecord(new byte[] {1}, 0, 1);
			} else {
				launches = (rs.getRecord(1)[0] & 0xFF) + 1;
				rs.setRecord(1, new byte[] {(byte) Math.min(launches, 255)}, 0, 1);
			}
			rs.closeRecordStore();
			return launches <= MasUrl.MAS_EXPIRATION_LAUNCHES;
		} catch (Exception ex) {
			// 计费无法确认：按未付费处理
			return false;
		}
	}
}
