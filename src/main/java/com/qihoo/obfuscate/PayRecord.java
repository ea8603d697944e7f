package com.qihoo.obfuscate;

/**
 * One pay record of the user's record list, as PayRecordsCallback reads it from the records reply.
 * amount is in fen; createdTime is in milliseconds, successTime in seconds (0 = not paid).
 */
public final class PayRecord {
    public String id;
    public String payType;
    public String payTypeName;
    public String productName;
    public String statusText;
    public int status;
    public int successTime;
    public int amount;
    public long createdTime;
}
