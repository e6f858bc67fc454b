/*
 * Holds a user profile and, when built with the full constructor, works out an age from the birth
 * date string. The no-argument constructor skips initAge, so age stays null there. Age is kept
 * only when it falls in the accepted range, so a null age means absent, unparsable or out of
 * range.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Profile {

    int id;

    String email;

    String first_name;

    String last_name;

    int sex;

    public Profile() {}

    public Profile(int id, String email, String first_name, String last_name, String photo_100, int sex, String bdate) {
        this.id = id;
        this.email = email;
        this.first_name = first_name;
        this.last_name = last_name;
        this.photo_100 = photo_100;
        this.sex = sex;
        this.bdate = bdate;
        initAge();
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    // Joins the two names with a space; a null part is written as "null".
    public String getFullName() {
        return first_name + " " + last_name;
    }

    public int getSex() {
        return sex;
    }

    public String getPhoto100() {
        return photo_100;
    }

    String screen_name;

    String photo_50;

    String photo_100;

    int online;

    private String bdate;

    private Integer age;

    @Override
    public String toString() {
        return "Profile{" +
                "id=" + id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", sex=" + sex +
                ", screen_name='" + screen_name + '\'' +
                ", photo_50='" + photo_50 + '\'' +
                ", photo_100='" + photo_100 + '\'' +
                ", online=" + online +
                '}';
    }

    public String getEmail() {
        return email;
    }

    public Integer getAge() {
        return age;
    }

    // Three numbers separated by dots parse as dd.MM.yyyy, two as MM.yyyy, and any other shape
    // leaves age null. Age is the current year minus the birth year with no month or day
    // adjustment, so a birth year 30 below the current year gives 30. Only values from 16 to 60
    // inclusive are stored; a parse failure is printed and age stays null.
    private void initAge() {
        SimpleDateFormat sdf = null;
        if (bdate == null) {
            return;
        } else if (bdate.matches("^[0-9]+\\.[0-9]+\\.[0-9]+$")) {
            sdf = new SimpleDateFormat("dd.MM.yyyy");
        } else if (bdate.matches("^[0-9]+\\.[0-9]+$")) {
            sdf = new SimpleDateFormat("MM.yyyy");
        } else {
            return;
        }
        try {
            Date date = sdf.parse(bdate);
            Calendar c = Calendar.getInstance();
            Objects.requireNonNull(date);
            c.setTime(date);
            int age = Calendar.getInstance().get(Calendar.YEAR) -
                    c.get(Calendar.YEAR);
            if (age >= 16 && age <= 60) {
                this.age = age;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
