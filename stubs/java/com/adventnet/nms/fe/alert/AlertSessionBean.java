package com.adventnet.nms.fe.alert;

/** Stand-in for the alarm session of the server these pages belong to: a type only. */
public class AlertSessionBean {
}
