package com.drateto.core.permission;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The indexes of the permissions in force, in the order they were granted. Reading it while the
 * permissions change is safe.
 */
public class PermisArrays<T> extends CopyOnWriteArrayList<T> {
}
