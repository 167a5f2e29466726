/*
 * Marker interface that adds no members to ChatStateBase; implementations only inherit its
 * contract.
 */
package app.chat.contract

interface ChatStateCallback : ChatStateBase
