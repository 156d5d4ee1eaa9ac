package com.renvonex.app.event.user

/** The signed-in user's profile changed. */
class UserInfoChangedEvent
