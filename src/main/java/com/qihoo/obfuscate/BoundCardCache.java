/*
 * Keeps a process-wide cache of the user's bound bank cards and a flag telling whether the last
 * bind query succeeded; the query callbacks in this package and the prefetch fill both. Writers
 * and the copying reader lock on the card list itself, so getBoundCards hands out a snapshot that
 * later updates don't touch. Two query paths exist: queryBoundCards polls pay status first and may
 * reload the cards afterwards, while queryBoundCardsAsync fetches the card list directly.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class BoundCardCache {
    /**
     * 绑定检测状态，true为成功，false为失败，失败的情况是无论什么原因绑定查询没有返回成功
     */
    private static boolean bindQuerySucceeded = false;

    private static LinkedList<BankCard> boundCards = new LinkedList<BankCard>();

    /**
     * 重置静态数据
     */
    public static void reset() {
        bindQuerySucceeded = false;
        synchronized (boundCards) {
            boundCards.clear();
        }
    }

    /**
     * 查询支付状态，结束后按需刷新绑卡列表并回调结果
     */
    public static void queryBoundCards(Context context, String qid, String sessionID,
                                       ResultCallback callback) {
        CardQueryCallback cardQueryCallback = new CardQueryCallback(context, qid, sessionID, callback);
        // The status reply comes first; CardQueryCallback decides from it whether to reload the
        // card list before reporting a code.
        new PayStatusTask(context, cardQueryCallback).execute(qid, sessionID);
    }

    /**
     * 异步获取绑卡列表
     */
    public static void queryBoundCardsAsync(Context context, String qid, String sessionID,
                                            RequestCallback callback) {
        new CardQueryTask(context, new BoundCardCacheCallback(callback))
                .execute(qid, sessionID);
    }

    public static void removeBoundCard(String cardid) {
        if (!TextUtils.isEmpty(cardid)) {
            synchronized (boundCards) {
                // Scans from the end and removes only the first match it finds, so with duplicate
                // ids the last one goes; a null or empty id changes nothing.
                for (int i = boundCards.size() - 1; i >= 0; i--) {
                    if (cardid.equals(boundCards.get(i).cardId)) {
                        boundCards.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public static void setBoundCards(List cardList) {
        synchronized (boundCards) {
            boundCards.clear();
            // A null list empties the cache rather than keeping old cards.
            if (cardList != null) {
                boundCards.addAll(cardList);
            }
        }
    }

    public static void setBindQuerySucceeded(boolean succ) {
        bindQuerySucceeded = succ;
    }

    /**
     * 当前是否已经查询到绑卡数据
     *
     * @return true代表已成功获取，false代表并没有
     */
    public static boolean isBindQuerySucceeded() {
        return bindQuerySucceeded;
    }

    public static ArrayList getBoundCards() {
        ArrayList temp = new ArrayList();
        synchronized (boundCards) {
            for (BankCard tmpcard : boundCards) {
                temp.add(tmpcard);
            }
        }
        return temp;
    }

    public static boolean hasMultipleBoundCards() {
        return boundCards.size() > 1;
    }
}
