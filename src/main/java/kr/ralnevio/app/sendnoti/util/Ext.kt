/*
 * Declares an empty class Ext with no members.
 */
package kr.ralnevio.app.sendnoti.util

class Ext
