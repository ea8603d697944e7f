package com.qihoo.obfuscate;

/**
 * One pay type of the pay center (from the config request or the built-in list). Amounts are in
 * fen; amounts (denominations) are fen strings and bankCodes are "code~name" strings.
 */
public final class PayType {
    public String code;
    public String name;
    public String explain;
    public String buttonText;
    public String tips;
    public String hint;
    public String[] amounts;
    public String[] bankCodes;
    public int moneyType;
    public int minAmount;
    public int maxAmount;
    public int amount;
    public int flag;
    public float rate;
    public long lastAmount;

    public PayType() {
    }

    public PayType(String code, String name, String explain) {
        this.code = code;
        this.name = name;
        this.explain = explain;
    }

    public PayType(String code, String name, int moneyType, int minAmount, int maxAmount, String tips,
                   String buttonText, float rate, String hint, String[] amounts, String[] bankCodes,
                   int flag, int amount) {
        this.code = code;
        this.name = name;
        this.moneyType = moneyType;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.tips = tips;
        this.buttonText = buttonText;
        this.rate = rate;
        this.hint = hint;
        this.amounts = amounts;
        this.bankCodes = bankCodes;
        this.flag = flag;
        this.amount = amount;
    }

    /** Two pay types are the same type when their codes match, ignoring case. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PayType && code != null && code.equalsIgnoreCase(((PayType) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.toUpperCase().hashCode();
    }
}
