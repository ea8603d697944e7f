package com.qihoo.obfuscate;

import java.util.List;

/** The account's bound quick-pay cards as CardQueryTask reads them; errno 0 = the list is valid. */
public final class BoundCardQueryResult {
    public int errno = -1;
    public List<BankCard> boundCards;
}
