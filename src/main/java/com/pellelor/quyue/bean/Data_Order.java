package com.pellelor.quyue.bean;

/** An order in the order list. */
public class Data_Order {
}
