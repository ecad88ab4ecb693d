package com.base.app;

/**
 * The view ids, under the name some screens use.
 */
public class ViewIds extends Ids {
}
