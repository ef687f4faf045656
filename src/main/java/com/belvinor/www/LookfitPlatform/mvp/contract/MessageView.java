/*
 * Extends HomeView with calls that clear messages and show one message's detail.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

public interface MessageView extends HomeView {

    void clearMessages();

    void showMessageDetail(String addressAndName);
}
