package com.pellelor.quyue.bean;

/** A film in the film list. */
public class Data_Movies {
}
