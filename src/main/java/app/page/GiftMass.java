package app.page;

/** A preset send count as the config's gift_mass list holds it. */
public class GiftMass extends SendGiftCount {
}
