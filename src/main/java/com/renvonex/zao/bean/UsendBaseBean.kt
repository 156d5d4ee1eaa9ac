package com.renvonex.zao.bean

import com.renvonex.middleware.bean.UserInfoBean

/** A user's page: the user ([usersDto]) as the viewer sees them. */
class UsendBaseBean(var usersDto: UserInfoBean? = null)
