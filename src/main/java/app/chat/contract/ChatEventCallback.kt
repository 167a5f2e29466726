/*
 * Marker interface that adds no members to ChatCallbackBase; implementations only inherit its
 * contract.
 */
package app.chat.contract

interface ChatEventCallback : ChatCallbackBase
