package xyz.fenvaria.messenger.api.entity

/** The account server's answer to a login (ActivateActivity); this build has no account server. */
class LoginResponse
