(function () {
  if (window.__vdGlobalInjected || typeof browser === 'undefined') return;
  window.__vdGlobalInjected = true;
  var seen = {};
  var timer = null;
  function usable(u) { return typeof u === 'string' && /^https?:/i.test(u); }
  function srcOf(v) {
    if (usable(v.currentSrc)) return v.currentSrc;
    if (usable(v.src)) return v.src;
    var s = v.getElementsByTagName('source');
    for (var i = 0; i < s.length; i++) if (usable(s[i].src)) return s[i].src;
    return '';
  }
  function report(src, poster) {
    seen[src] = true;
    browser.dispatchJSAction('action_video_click', JSON.stringify({videoSrc: src, poster: poster || ''}));
  }
  function found(v) {
    var src = srcOf(v);
    if (src && !seen[src]) report(src, v.poster);
  }
  function scan() {
    timer = null;
    var vs = document.getElementsByTagName('video');
    for (var i = 0; i < vs.length; i++) found(vs[i]);
  }
  document.addEventListener('play', function (e) {
    var v = e.target;
    if (v.tagName !== 'VIDEO') return;
    var src = srcOf(v);
    if (src) report(src, v.poster);
  }, true);
  document.addEventListener('pause', function (e) {
    var v = e.target;
    if (v.tagName !== 'VIDEO') return;
    var src = srcOf(v);
    if (src) browser.dispatchJSAction('action_pause_clear_video', JSON.stringify({currentVideoSrc: src}));
  }, true);
  scan();
  if (window.MutationObserver) {
    new MutationObserver(function () {
      if (!timer) timer = setTimeout(scan, 300);
    }).observe(document.documentElement, {childList: true, subtree: true, attributes: true, attributeFilter: ['src']});
  }
})();
