/*
 * Stand-in for the Cordova platform's JavaScript bridge (cordova-android ships it in its npm
 * package, not in the Maven framework AAR). Only what the pages use: cordova.exec over the
 * framework's exposed `_cordovaNative` API, with results delivered by the eval bridge
 * (cordova.callbackFromNative), and the "deviceready" event.
 */
(function () {
  var callbacks = {};
  var nextId = 1;
  var secret = -1;
  var EVAL_BRIDGE = 3; // the framework's bridge modes: 0 no-op, 1 load-url, 2 online events, 3 eval

  function deliver(callbackId, isSuccess, status, args, keepCallback) {
    var cb = callbacks[callbackId];
    if (!cb) return;
    var value = args && args.length ? args[0] : null;
    if (isSuccess && status === 1) cb.success && cb.success(value);
    else if (!isSuccess) cb.fail && cb.fail(value);
    if (!keepCallback) delete callbacks[callbackId];
  }

  // Packed messages returned by exec/retrieveJsMessages: "<length> <message>" repeated; a plugin
  // result is "S|F" + status + "T|F"(keep) + " " + callbackId + " " + payload.
  function processPacked(text) {
    while (text && text.length) {
      var space = text.indexOf(' ');
      var len = parseInt(text.substring(0, space), 10);
      var msg = text.substr(space + 1, len);
      text = text.substring(space + 1 + len);
      var first = msg.charAt(0);
      if (first === 'J') { eval(msg.substring(1)); continue; }
      if (first !== 'S' && first !== 'F') continue;
      var s1 = msg.indexOf(' ', 2);
      var status = parseInt(msg.substring(1, s1 - 1), 10);
      var keep = msg.charAt(s1 - 1) === 'T';
      var s2 = msg.indexOf(' ', s1 + 1);
      var callbackId = msg.substring(s1 + 1, s2);
      deliver(callbackId, first === 'S', status, [decode(msg.substring(s2 + 1))], keep);
    }
  }

  function decode(p) {
    var t = p.charAt(0);
    if (t === 's') return p.substring(1);
    if (t === 'N') return null;
    if (t === 'T') return true;
    if (t === 'F') return false;
    if (t === 'n') return +p.substring(1);
    return JSON.parse(p);
  }

  window.cordova = {
    callbackFromNative: deliver,
    require: function () {
      return {
        pollOnce: function () {
          processPacked(window._cordovaNative.retrieveJsMessages(secret, false));
        }
      };
    },
    exec: function (success, fail, service, action, args) {
      var callbackId = service + (nextId++);
      callbacks[callbackId] = { success: success, fail: fail };
      processPacked(window._cordovaNative.exec(secret, service, action, callbackId, JSON.stringify(args || [])));
    }
  };

  document.addEventListener('DOMContentLoaded', function () {
    secret = +prompt('', 'gap_init:' + EVAL_BRIDGE);
    document.dispatchEvent(new Event('deviceready'));
  });
})();
