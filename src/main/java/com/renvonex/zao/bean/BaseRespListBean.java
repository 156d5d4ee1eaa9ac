package com.renvonex.zao.bean;

import java.util.List;

/** The envelope of an answer whose data is a list. */
public class BaseRespListBean<T> extends BaseRespBean<List<T>> {
}
