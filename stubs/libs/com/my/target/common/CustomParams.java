/*
 * Stand-in for the myTarget SDK's CustomParams (com.my.target:mytarget-sdk is not served by the
 * registry): the audience of an ad request, which the placeholder ad names.
 */
package com.my.target.common;

public class CustomParams {

    public static final class Gender {
        public static final int MALE = 1;
        public static final int FEMALE = 2;

        private Gender() {
        }
    }

    private int mGender;
    private int mAge;

    public void setGender(int gender) {
        mGender = gender;
    }

    public int getGender() {
        return mGender;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public int getAge() {
        return mAge;
    }
}
