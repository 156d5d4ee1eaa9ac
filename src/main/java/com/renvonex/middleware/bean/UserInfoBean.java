/*
 * Holds one user's profile fields with plain getters and setters, plus nested Badge and Honor
 * lists for the badges and honours shown on the profile. Every class here implements Serializable,
 * so a whole profile can be put into an Intent or Bundle as a Serializable extra.
 */
package com.renvonex.middleware.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as the server sends it; the signed-in user's copy is kept by UserManager.
 */
public class UserInfoBean implements Serializable {
    private int id;
    private String nickName;
    private String avatarUrl;
    private String phone;
    private String sign;
    private String area;
    /**
     * An int code; this class gives its values no meaning.
     */
    private int sex;
    private int adminType;
    /**
     * A boxed Boolean, unlike the other flags: it is null when never set, so unboxing getSeller()
     * into a boolean then throws NullPointerException.
     */
    private Boolean seller;
    /**
     * The is-prefixed boolean fields get the accessors isUserForbid/setUserForbid,
     * isFollow/setFollow and isFans/setFans, so readers that go by accessors see the properties
     * userForbid, follow and fans, while readers that go by fields see the field names.
     */
    private boolean isUserForbid;
    private boolean isFollow;
    private boolean isFans;
    /**
     * The counts are plain ints and are 0 when never set.
     */
    private int days;
    private int followCount;
    private int fansCount;
    private int likes;
    /**
     * Stored as set, not counted from badges, so it can differ from badges.size().
     */
    private int badgeCount;
    /**
     * Null until set; both lists are kept by reference, not copied.
     */
    private List<Badge> badges;
    private List<Honor> honorList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public Boolean getSeller() {
        return seller;
    }

    public void setSeller(Boolean seller) {
        this.seller = seller;
    }

    public boolean isUserForbid() {
        return isUserForbid;
    }

    public void setUserForbid(boolean userForbid) {
        isUserForbid = userForbid;
    }

    /** Whether the viewer follows this user. */
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /** Whether this user follows the viewer. */
    public boolean isFans() {
        return isFans;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }

    public List<Honor> getHonorList() {
        return honorList;
    }

    public void setHonorList(List<Honor> honorList) {
        this.honorList = honorList;
    }

    /** A badge shown on the user's page. */
    public static class Badge implements Serializable {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /** An honour (certification) shown beside the user's name. */
    public static class Honor implements Serializable {
        /**
         * An honour carries both an image reference and its display name, each null until set.
         */
        private String honorUrl;
        private String honorName;

        public String getHonorUrl() {
            return honorUrl;
        }

        public void setHonorUrl(String honorUrl) {
            this.honorUrl = honorUrl;
        }

        public String getHonorName() {
            return honorName;
        }

        public void setHonorName(String honorName) {
            this.honorName = honorName;
        }
    }
}
