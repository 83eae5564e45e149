package com.pellelor.quyue.bean;

/** A user in the voice list with the audio to play. playAudio is set by the screen. */
public class Home_VoiceBean {
    private String uid;
    private String nickname;
    private String icon;
    private int sex;
    private int age;
    private String signtext;
    private String audio;
    private boolean playAudio;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getAudio() {
        return audio;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }
}
