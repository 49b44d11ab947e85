/*
 * Part of the backend stand-in (see Backend): the passport host's endpoints (captcha, login, profile) and the push
 * host's token endpoints.
 */
package backend;

class Accounts {

    static void install(Backend b) {
    }
}
