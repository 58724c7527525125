package com.adventnet.nms.store;

/** Stand-in: the storage failure of the server these pages belong to. */
public class NmsStorageException extends Exception {
}
