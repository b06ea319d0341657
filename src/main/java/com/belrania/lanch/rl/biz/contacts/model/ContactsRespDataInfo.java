package com.belrania.lanch.rl.biz.contacts.model;

import com.belrania.lanch.rl.biz.hzzyp.beans.UserInfo;

import java.util.List;

/**
 * The contact data: the people of the address book.
 */
public class ContactsRespDataInfo {
    private List<UserInfo> contacts;

    public List<UserInfo> getContacts() {
        return contacts;
    }
}
