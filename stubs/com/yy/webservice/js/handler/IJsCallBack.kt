// Stand-in for the host web view's JS callback handle com.yy.webservice.js.handler.IJsCallBack.
package com.yy.webservice.js.handler

/** Passed to JS API handlers so they can answer the page; the plug-in only keeps it. */
interface IJsCallBack
