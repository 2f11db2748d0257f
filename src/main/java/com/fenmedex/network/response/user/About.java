/*
 * Holds two page links, aboutUs and contactUs, as private Strings with a getter and setter each.
 * Either one is null when the answer leaves it out.
 */
package com.fenmedex.network.response.user;

/**
 * 关于: the about-us and contact-us pages' links.
 */
public class About {
    /*
    关于我们
     */
    private String aboutUs;
    /*
    联系我们
     */
    private String contactUs;

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }
}
