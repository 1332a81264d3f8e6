// Stand-in for the host protocol layer's message context com.yy.yyprotocol.base.v2.EntContextV2.
package com.yy.yyprotocol.base.v2

/** Extra context delivered with a received message; the plug-in reads nothing from it. */
class EntContextV2
