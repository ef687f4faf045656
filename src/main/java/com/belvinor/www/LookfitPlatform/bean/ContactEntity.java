/*
 * Plain mutable pair of a name and a phone string, exposed as public fields with no checks.
 */
package com.belvinor.www.LookfitPlatform.bean;

public class ContactEntity {
    public String name;
    public String phone;
}
