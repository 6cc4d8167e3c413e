package com.fenvolia.taskerservercommon.response

// What the data-share server answers, as Gson reads it.

/** The data of a share: the import URI of its importable. */
class ResponseDataShareData(val shareData: String)

/** The share that was added, with the link that opens it. */
class ResponseAddDataShares(val share: AddedShare) {
    class AddedShare(val url: String)
}

/** The answer to getTags; the app doesn't read its body. */
class ResponseGetTags

/** The answer to recordShareStats; the app only needs the call to succeed. */
class ResponseDataShareStats
