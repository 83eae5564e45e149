/* Part of the backend stand-in (stubs/server): the users, their passwords and their profiles. */
package stubserver;

public class Accounts {

    static void register(StubServer server) {
    }
}
