package com.renvonex.zao.feature.topic.search

/** The topic search results of ftype topicSearchResult: the topic search page with its results. */
typealias TopicSearchResultFragment = com.renvonex.zao.ui.user.topic.TopicSearchListFragment
