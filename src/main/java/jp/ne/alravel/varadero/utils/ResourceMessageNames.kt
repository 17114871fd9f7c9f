package jp.ne.alravel.varadero.utils

// The screens reach the message resolver under these names; all of them are ResourceMessages.
typealias AppResources = ResourceMessages
typealias LocalizedStrings = ResourceMessages
typealias MessageResolver = ResourceMessages
typealias MessageResources = ResourceMessages
typealias MessageUtil = ResourceMessages
typealias ResourceUtils = ResourceMessages
typealias StringResources = ResourceMessages
